package pi

import androidx.fragment.app.r0_2
import e7.accessKey
import e7.refreshKey
import ej.PreferenceStore
import wi.Environment

class TokenStore(private val storage: PreferenceStore) : TokenStorage {
    /**
     * Without an access token this returns null, even if a refresh token is stored.
     */
    override fun loadTokens(environment: Environment): Tokens? {
        val aToken = storage.get(environment.accessKey())
        r0_2.i("Load access token from settings, key=${environment.accessKey()}")
        return if (aToken == null) {
            null
        } else {
            Tokens(aToken, storage.get(environment.refreshKey()))
        }
    }

    override fun saveTokens(tokens: Tokens, environment: Environment) {
        with(storage) {
            putString(environment.accessKey(), tokens.accessToken)
            // A null refresh token writes nothing, leaving any earlier stored one in place.
            tokens.refreshToken?.let {
                putString(environment.refreshKey(), it) }
        }
    }


    override fun clearTokens(environment: Environment) {
        storage.remove(environment.accessKey())
        storage.remove(environment.refreshKey())
    }
}
