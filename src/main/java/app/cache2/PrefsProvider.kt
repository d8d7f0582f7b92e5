/*
 * Supplies the app's SharedPreferences by opening one privately scoped file under a fixed name,
 * and exposes a key name alongside it.
 */
package app.cache2

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/** Source of the app [SharedPreferences]. */
class PrefsProvider : KoinComponent {
    private val application: Application by lazy {
        get<Application>()
    }
    val prefsName = "appPrefs"
    val environmentKey = "environment"

    /**
     * Every call, with any Context, opens the same named file; MODE_PRIVATE keeps it readable only
     * by this app.
     */
    fun getPrefs(context: Context): SharedPreferences =
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
}
