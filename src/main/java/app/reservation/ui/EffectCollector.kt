/*
 * Carries out one-off UI effects: dialing a cleaned phone number, opening mail or web addresses
 * through the Compose UriHandler, and copying text to the clipboard. ViewModelLayout attaches it
 * to a view model's effect stream, so each Effect is handled once, as it arrives.
 */
package app.reservation.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.text.AnnotatedString
import app.reducer.Effect
import kotlinx.coroutines.flow.FlowCollector
import java.util.regex.Pattern

class EffectCollector(
    private val context: Context,
    private val uriHandler: UriHandler,
    private val clipboardManager: ClipboardManager,
) : FlowCollector<Effect> {
    override suspend fun emit(value: Effect) {
        when (value) {
            is Effect.Dial -> {
                // Everything but digits and the plus is removed: "+1 (555) 010-0199" becomes
                // "tel:+15550100199".
                val intent = Intent(Intent.ACTION_DIAL).setData(Uri.parse("tel:${Pattern.compile("[^\\d+]").matcher(value.number).replaceAll("")}"))
                // Without this check, startActivity would throw ActivityNotFoundException when no
                // app handles ACTION_DIAL, so in that case the effect is silently dropped.
                if (intent.resolveActivity(context.packageManager) != null) {
                    context.startActivity(intent)
                }
            }
            is Effect.OpenMail -> uriHandler.openUri("mailto:${value.email}")
            is Effect.CopyText -> clipboardManager.setText(AnnotatedString(value.text))
            is Effect.OpenUrl -> uriHandler.openUri(value.url)
        }
    }
}
