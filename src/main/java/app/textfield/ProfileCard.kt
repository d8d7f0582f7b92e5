/*
 * Renders a clickable profile row from a ProfileItemProperties, styled by a ListItemStyle: an
 * avatar, a name above a detail line, and a trailing accessory icon. Taps are passed to the event
 * handler provided through LocalEventHandler.
 */
package app.textfield

import app.viewmodel.ViewModelEvent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.icons.painterFor
import app.image.AsyncImage
import app.reservation.ui.LocalEventHandler
import app.details.StyledText
import app.theme.AppTheme

@Composable
fun <Event: ViewModelEvent> ProfileCard(
    properties: ProfileItemProperties<Event>,
    style: ListItemStyle = AppTheme.styles.profileItem
) {
    // Read once here so both click lambdas below use the same handler from the composition.
    val eventHandler = LocalEventHandler.current

    Surface(modifier = Modifier.clickable { eventHandler.handle(properties.clickEvent, null) }) {
        Row(
            modifier = Modifier.padding(16.dp).fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(style.horizontalSpacing.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Its own clickable sits inside the Surface's clickable, so a tap on the avatar sends
            // imageClickEvent rather than clickEvent.
            AsyncImage(
                properties = properties.avatar,
                modifier = Modifier.clickable { eventHandler.handle(properties.imageClickEvent, null) },
                style = style.avatarStyle
            )
            // Name and detail stack with a fixed 4 dp gap, while the horizontal gap comes from the
            // style.
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                StyledText(properties.name, style = style.nameStyle)
                StyledText(properties.detail, style = style.detailStyle)
            }
            Icon(painter = style.accessoryIcon.painterFor(), contentDescription = "")
        }
    }
}
