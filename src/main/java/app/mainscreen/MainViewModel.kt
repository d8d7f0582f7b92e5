package app.mainscreen

import android.Manifest
import android.content.Context
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.compose.runtime.MutableState
import app.model.AppDataStore
import kotlinx.coroutines.CoroutineScope
import notification.ReminderScheduler

/** The main screen's view model: hands the push token to the app model. */
class MainViewModel(val appDataStore: AppDataStore) : ViewModel() {
    val scope: CoroutineScope get() = viewModelScope

    fun registerToken(token: String) = appDataStore.registerMobileDeviceToken(token)
}

/** After the notification permission is granted: the device token is synced and the local reminders are scheduled. */
suspend fun handlePermissionGranted(viewModel: MainViewModel, context: Context) {
    viewModel.appDataStore.syncTokens()
    ReminderScheduler(context.applicationContext).observe(viewModel.appDataStore.state)
}

/**
 * Asks for the notification permission and hands the answer to [callback] (through [onResult], which
 * MainScreenView's launcher reads; the system answers at once when it is already granted). Not needed below
 * Android 13: answers at once.
 */
class PermissionRequestLambda(
    private val context: Context,
    private val launcher: ActivityResultLauncher<String>,
    private val navController: NavHostController,
    private val onResult: MutableState<((Boolean) -> Unit)?>
) : ((Boolean) -> Unit) -> Unit {
    override fun invoke(callback: (Boolean) -> Unit) {
        onResult.value = callback
        if (Build.VERSION.SDK_INT < 33) {
            callback(true)
        } else {
            launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }
}

/** Routes whose names other routes refer to. */
object Screen {
    const val UserRegistration = "join"
}

/** A restaurants entry opened with a "day" argument shows the restaurants of that service day. */
fun AppDataStore.handleEntry(entry: NavBackStackEntry) {
    entry.arguments?.getString("day")?.let { setServiceDay(it) }
}
