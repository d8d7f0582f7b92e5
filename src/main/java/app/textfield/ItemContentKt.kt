/*
 * Renders one ItemProperties as Compose UI, either a full-width gradient button or a full-width
 * clickable row of styled text followed by an icon. Text rows send their action through the event
 * handler read from LocalEventHandler.
 */
package app.textfield

import app.viewmodel.ViewModelEvent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.buttonstyle.GradientButtonImpl
import app.details.StyledText
import app.icons.painterFor
import app.item.ItemProperties
import app.item.ItemStyles
import app.reservation.ui.LocalEventHandler
import androidx.compose.material.Icon
import app.theme.AppTheme
import app.theme.resolveColor

@Composable
fun <Event : ViewModelEvent> ItemContent(
    properties: ItemProperties<Event>,
    styles: ItemStyles = AppTheme.styles.itemStyles
) {
    // Read during composition; the click lambda below captures this handler.
    val handler = LocalEventHandler.current

    when (properties) {
        is ItemProperties.Button -> {
            GradientButtonImpl(
                properties = properties.button,
                modifier = Modifier.fillMaxWidth(),
                style = if (properties.isPrimary) styles.primary else styles.secondary
            )
        }

        is ItemProperties.Text -> {
            val bodyStyles = styles.content

            Row(
                modifier = Modifier.fillMaxWidth().clickable {
                    // A tap anywhere in the row, not just on the text, sends the item's action
                    // with a null second argument.
                    handler.handle(properties.action, null)
                },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                StyledText(
                    text = properties.text,
                    style = bodyStyles.style
                )
                // The tint is resolved from the text style's color, so the icon and the text share
                // one color.
                Icon(
                    bodyStyles.icon.painterFor(),
                    contentDescription = "",
                    tint = resolveColor(bodyStyles.style.color)
                )
            }
        }
    }

}
