/*
 * Places a direct phone call when the call permission is held, and otherwise asks for that
 * permission. Accompanist reports the status as either Granted or Denied, so the when covers both
 * cases.
 */
package app.availability.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.PermissionStatus
import java.util.regex.Pattern

@OptIn(ExperimentalPermissionsApi::class)
class PhoneCallAction(
    private val permissionState: PermissionState,
    private val context: Context,
    private val phoneNumber: String
) {
    operator fun invoke() {
        // When permission is denied, this only launches the request. Nothing is dialled
        // afterwards, so the action must be invoked again once permission is granted.
        when (permissionState.status) {
            // ACTION_CALL needs the call permission. Everything but digits and the plus is stripped
            // first, so "+1 (555) 010-2000" dials "+15550102000".
            PermissionStatus.Granted -> context.startActivity(
                Intent(Intent.ACTION_CALL).setData(
                    Uri.parse(
                        "tel:${
                            Pattern.compile("[^\\d+]")
                                .matcher(phoneNumber)
                                .replaceAll("")
                        }"
                    )
                )
            )
            is PermissionStatus.Denied -> permissionState.launchPermissionRequest()
        }
    }
}
