/*
 * Persists the app model once it stops changing. Each model emission cancels the save job held in
 * app.scope and launches a replacement, so only the last of a rapid series runs. observe suspends
 * for as long as collection lasts.
 */
package app.ui

import app.cache2.PrefsProvider
import com.renmedex.App
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

class AppModelObserver(private val app: App, private val preferences: PrefsProvider) {
    suspend fun observe() {
        app.getModel().modelData.collect {
            app.scope?.cancel()
            // Saves the model only after it has stayed unchanged for a second
            app.scope = GlobalScope.launch {
                delay(1000)
                // Reads modelData.value at save time rather than the emitted item, then writes it
                // asynchronously with apply.
                preferences.getPrefs(app).edit().putString("appModelJson", Json.encodeToString(app.getModel().modelData.value)).apply()
            }
        }
    }
}
