package app.restaurant

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DelayedPermissionRequest(
    private val launcher: ((Boolean) -> Unit) -> Unit,
    private val scope: CoroutineScope,
    private val context: Context,
    private val locationTracker: LocationTracker,
    private val permissionLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
) {
    /**
     * Suspends one second, then hands the launcher a handler. If the calling coroutine is
     * cancelled during the delay, the launcher is never called.
     */
    suspend fun run() {
        // Waits one second before handing the result handler to the launcher
        delay(1000)
        launcher(PermissionResultHandler(scope, context, locationTracker, permissionLauncher))
    }

    class PermissionResultHandler(
        private val scope: CoroutineScope,
        private val context: Context,
        private val locationTracker: LocationTracker,
        private val permissionLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>
    ) : (Boolean) -> Unit {
        /**
         * Every call launches a separate LocationPermissionRequest run in scope. Repeated results are not merged,
         * so two calls start two runs.
         */
        override fun invoke(granted: Boolean) {
            scope.launch {
                LocationPermissionRequest(context, locationTracker, permissionLauncher).run()
            }
        }
    }
}
