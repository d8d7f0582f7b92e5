package app.buttonstyle

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.core.appComponent
import app.details.StyledText
import app.events.UiEvent
import app.textfield.ButtonWithFooterStyle
import app.textfield.GradientButtonWithFooterProperties

@Composable
fun <Event : UiEvent> GradientButtonWithFooter(properties: GradientButtonWithFooterProperties<Event>,
                                               modifier: Modifier = Modifier,
                                               style: ButtonWithFooterStyle = appComponent().theme().buttonWithFooterStyle.value) {
    // spacedBy puts style.spacing only between the button and the footer, not around them; both
    // children are centred horizontally.
    Column(
        modifier,
        verticalArrangement = Arrangement.spacedBy(style.spacing.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The button is drawn above its footer text, and both take their looks from the same
        // ButtonWithFooterStyle.
        GradientButtonImpl(properties = properties.button,
            style = style.buttonStyle)

        StyledText(properties = properties.footer,
            style = style.footerStyle)
    }
}
