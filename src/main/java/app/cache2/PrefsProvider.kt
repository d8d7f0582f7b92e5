package app.cache2

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import vq.a_2
import vq.b_2

/** Source of the app [SharedPreferences]. */
class PrefsProvider : a_2 {
    /**
     * Resolved on first access rather than at construction.
     */
    private val application: Application by lazy {
        val component: a_2 = this
        val scope = if (component is b_2) component.e() else (component.C().b as er.b_2).b
        scope.a(null, Application::class, null)
    }
    val prefsName = "appPrefs"
    val environmentKey = "environment"

    /**
     * Each call opens the same "appPrefs" file in private mode, so every caller shares one
     * preferences store.
     */
    fun getPrefs(context: Context): SharedPreferences =
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
}
