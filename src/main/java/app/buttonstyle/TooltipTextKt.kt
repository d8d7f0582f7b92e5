package app.buttonstyle

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.details.StyledText
import app.events.Action
import app.icons.painterFor
import app.reservation.ui.LocalEventHandler
import app.theme.resolveColor
import app.util.Theme
import h0.o3_2

@Composable
fun <Event: Action> TooltipText(properties: TextProperties<Event>, style: app.buttonstyle.TextStyle = Theme.current().styles().tooltipTextStyle.value) {
    val eventHandler = LocalEventHandler.current

    // The whole full-width row takes the tap, and the handler from LocalEventHandler receives
    // onClick with a null second argument.
    Row (modifier = Modifier.fillMaxWidth().clickable {
        eventHandler.handle(properties.onClick, null)
    }, verticalAlignment = Alignment.CenterVertically) {
        StyledText.renderText(properties.text, style.textStyle)
            // The accessory icon is tinted with the text color, so it follows the text style.
            o3_2.a(painter = painterFor(style.accessoryIcon), contentDescription = "", tint = resolveColor(style.textStyle.color))
    }

}
