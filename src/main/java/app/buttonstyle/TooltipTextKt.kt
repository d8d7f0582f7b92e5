/*
 * Draws a full-width tappable row of styled text followed by an accessory icon. A tap sends the
 * click event to the handler provided through LocalEventHandler. The icon's tint is resolved from
 * the text style's colour, so the text and the icon match.
 */
package app.buttonstyle

import app.viewmodel.ViewModelEvent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.details.StyledText
import app.icons.painterFor
import app.reservation.ui.LocalEventHandler
import app.theme.resolveColor
import androidx.compose.material.Icon
import app.theme.AppTheme

@Composable
fun <Event: ViewModelEvent> TooltipText(properties: TextProperties<Event>, style: app.buttonstyle.TextStyle = AppTheme.styles.tooltipTextStyle) {
    // The handler is read during composition, so the click lambda uses whichever handler is
    // provided where this row is placed.
    val eventHandler = LocalEventHandler.current

    Row (modifier = Modifier.fillMaxWidth().clickable {
        eventHandler.handle(properties.onClick, null)
    }, verticalAlignment = Alignment.CenterVertically) {
        StyledText(properties.text, style.textStyle)
            Icon(painter = style.accessoryIcon.painterFor(), contentDescription = "", tint = resolveColor(style.textStyle.color))
    }

}
