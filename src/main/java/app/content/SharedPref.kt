/*
 * Reads string entries from an EncryptedSharedPreferences file named by preferenceKey, with keys
 * encrypted by AES256-SIV and values by AES256-GCM; equality, hashing and toString depend only on
 * that name.
 */
package app.content

import android.content.Context
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys

class SharedPref {

    val preferenceKey: String = "com.renmedex.card"

    fun getString(context: Context, key: String): String {
        // The master key alias and encrypted store are built anew on every call, so each read pays
        // that setup cost.
        val masterKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)
        val sharedPreferences = EncryptedSharedPreferences.create(
            preferenceKey,
            masterKeyAlias,
            context,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
        )
        return sharedPreferences.getString(key, "").toString()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SharedPref) return false

        if (preferenceKey != other.preferenceKey) return false

        return true
    }

    override fun hashCode(): Int {
        return preferenceKey.hashCode()
    }

    override fun toString(): String {
        return "SharedPref(preferenceKey=$preferenceKey)"
    }
}
