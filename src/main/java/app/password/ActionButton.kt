package app.password

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Icon
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.buttonstyle.ButtonStyle
import app.buttonstyle.ListItemProperties
import app.color.toComposeColor
import app.details.StyledText
import app.reservation.ui.LocalEventHandler
import app.viewmodel.ViewEvent
import app.icons.painterFor
import app.icons.withShape
import app.style2.PxRadius
import app.style2.theme

@Composable
fun <Event : ViewEvent> ActionButton(
    properties: ListItemProperties<Event>,
    modifier: Modifier = Modifier,
    style: ButtonStyle = theme().styles().listItemButtonStyle.value
) {

    // The nearest provided handler receives the click.
    val handle = LocalEventHandler.current

    // Corner radius is always 8 px here, overriding the style's own radius. The background is
    // drawn at 90% opacity.
    Row(
        modifier
            .withShape(style.shape.copy(radius = PxRadius(8)))
            .background(style.backgroundColor.toComposeColor().copy(alpha = 0.9f))
            .fillMaxWidth()
    ) {
        // Sends the item's onClick event with null as the second argument.
        TextButton(onClick = { handle.handle(properties.onClick, null) }, Modifier.fillMaxWidth()) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(style.horizontalSpacing, Alignment.Start),
            ) {
                Icon(properties.icon.painterFor(), contentDescription = "")
                // Null labels are skipped, and spacedBy only puts gaps between the children that
                // are actually shown.
                properties.primaryLabel?.let { label -> StyledText(label, style.primaryLabelStyle) }
                properties.secondaryLabel?.let { label ->
                    StyledText(
                        label,
                        style.secondaryLabelStyle
                    )
                }
            }
        }
    }
}
