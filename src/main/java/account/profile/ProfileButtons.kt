/*
 * Provides the composable button labels for profile screens. The placeholder shows
 * Strings.buttonLabel() as plain Text. The save label is read from string resources and parsed
 * into RichText with the button text style.
 */
package account.profile

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import app.localization.Strings
import app.localization.context as appContext
import app.localization.buttonLabel
import app.textfield.RichText
import com.renmedex.R
import email.parse
import ui.roundedrect.TextStyleToken

object ProfileButtons {
    @Composable
    fun PlaceholderButtonText() {
        Text(Strings.buttonLabel())
    }

    @Composable
    fun SaveButtonText() {
        // appContext is nullable, so the resource is looked up only when a context is set;
        // otherwise the elvis fallback below is parsed instead.
        val text = appContext?.getString(R.string.l_general_save)
        RichText(
            (text ?: "").parse(style = TextStyleToken.BUTTON)
        )
    }
}
