/*
 * Renders the help menu: a parsed rich-text heading followed by four link-style entries separated
 * by dividers. Two entries only call navigation callbacks supplied by the caller, while the FAQ
 * entry opens a URL from HelpViewModel through the Compose URI handler. The contact entry builds a
 * WhatsApp chat link from the view model's phone number and starts a VIEW intent for it. Labels
 * come from string resources through the app-wide localization context.
 */
package account

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.unit.dp
import app.buttonstyle.ButtonProperties
import app.buttonstyle.ButtonState
import app.buttonstyle.GradientButton
import app.help.HelpViewModel
import app.localization.context as appContext
import app.textfield.RichText
import app.viewmodel.ViewModelEvent
import com.renmedex.R
import email.parse
import org.koin.androidx.compose.koinViewModel
import ui.roundedrect.ButtonToken
import ui.roundedrect.ColorToken
import ui.roundedrect.TextStyleToken

/**
 * A full-width, link-styled entry with its text aligned to the start.
 */
@Composable
fun HelpButton(title:String,onClick:()->Unit) {
    // ButtonProperties is built with only its text set; the click is handled by the onClick
    // argument rather than by a ViewModelEvent.
    GradientButton(
        properties = ButtonProperties<ViewModelEvent>(
            text = title
        ),
        modifier = Modifier.fillMaxWidth(1.0f),
        token = ButtonToken.LINK,
        onClick = onClick,
        horizontalArrangement = Arrangement.Start,
    )
}

@Composable
fun HelpScreen(openOnboarding: ()->Unit,
               openRules: ()->Unit,
               modifier: Modifier = Modifier,
               helpViewModel: HelpViewModel = koinViewModel()) {
    val uriHandler = LocalUriHandler.current
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // When the localization context is null, every label falls back to an empty string instead
        // of failing.
        RichText(text = (appContext?.getString(R.string.l_help_title) ?: "").parse(
            style = TextStyleToken.BODY,
            color = ColorToken.PRIMARY_LABEL
        ))
        Divider()
        HelpButton(appContext?.getString(R.string.l_help_howItWorks) ?: "") { openOnboarding() }
        Divider()
        HelpButton(appContext?.getString(R.string.l_help_rules) ?: "") { openRules() }
        Divider()
        HelpButton(appContext?.getString(R.string.l_help_faq) ?: "") {
            // faqUrl is read when the entry is clicked, not during composition.
            uriHandler.openUri(helpViewModel.faqUrl)
        }
        Divider()
        // Read during composition so the click lambda can start activities with it later.
        val context = LocalContext.current
        HelpButton(appContext?.getString(R.string.l_help_contact) ?: "") {
            val whatsAppPhoneNumber = helpViewModel.whatsAppPhoneNumber
            val url = "https://api.whatsapp.com/send?phone=" + whatsAppPhoneNumber
            try {
                val pm = context.packageManager
                // Throws NameNotFoundException when this package is absent; both branches then
                // start the same VIEW intent for the URL.
                pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES)
                val i = Intent(Intent.ACTION_VIEW)
                i.data = Uri.parse(url)
                context.startActivity(i)
            } catch (e: PackageManager.NameNotFoundException) {
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(url)
                    )
                )
            }
        }
    }
}
