/*
 * Draws a gradient button with a line of styled text under it, stacked in a centred column. The
 * button and the footer each take their own part of one ButtonWithFooterStyle, which defaults to
 * the theme's, and the button's events are typed by the caller's ViewModelEvent subtype.
 */
package app.buttonstyle

import app.viewmodel.ViewModelEvent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppTheme
import app.details.StyledText
import app.textfield.ButtonWithFooterStyle
import app.textfield.ButtonFooterProperties

@Composable
fun <Event : ViewModelEvent> GradientButtonWithFooter(properties: ButtonFooterProperties<Event>,
                                               modifier: Modifier = Modifier,
                                               style: ButtonWithFooterStyle = AppTheme.buttonWithFooterStyle) {
    // spacedBy puts style.verticalSpacing only between the button and the footer, not around them; both
    // children are centred horizontally.
    Column(
        modifier,
        verticalArrangement = Arrangement.spacedBy(style.verticalSpacing.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The button is emitted first, so the footer always sits below it.
        GradientButtonImpl(properties = properties.button,
            style = style.buttonStyle)

        StyledText(text = properties.footer,
            style = style.footerStyle)
    }
}
