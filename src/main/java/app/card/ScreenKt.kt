/*
 * Renders a tappable row with a title, an optional subtitle and a chevron, with one-dp lines drawn
 * along its top and bottom edges in the grouped-background color. A tap sends the row's event,
 * when it has one, to the handler taken from the composition. Text styles come from the styles
 * parameter, which defaults to the theme's price style.
 */
package app.card

import app.viewmodel.ViewModelEvent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.unit.dp
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import app.textfield.placeholder
import app.theme.AppTheme
import ui.roundedrect.ColorToken
import app.details.StyledText
import app.reservation.ui.LocalEventHandler
import app.theme.resolveColor
import subscription.preview.PreviewProperties
import subscription.preview.PreviewStyles

@Composable
fun <Event: ViewModelEvent> Screen(
    properties: PreviewProperties<Event>,
    modifier: Modifier = Modifier,
    styles: PreviewStyles = AppTheme.text.priceStyle,
    )  {
    val eventHandler = LocalEventHandler.current
    // The border and the click target are set before the padding, so both cover the padded area.
    // The row is clickable even when event is null, and then a tap does nothing.
    val containerModifier = modifier
        .drawBehind(drawBehindBorder(resolveColor(ColorToken.BACKGROUND_GROUPED.toThemeColor())))
        .clickable { properties.event?.let { eventHandler.handle(it, null) } }
    Row(
        modifier = containerModifier
            .padding(16.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The placeholder modifier is set on the title only, not on the subtitle or the icons.
        StyledText(
            text = properties.text,
            style = styles.title,
            modifier = Modifier.placeholder(),
            )
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            val subtitle = properties.subtitle
            // With a subtitle, the chevron sits 8 dp after it and takes the subtitle's color;
            // without one, the chevron stands alone and takes the title's color.
            if (subtitle != null) {
                StyledText(
                    text = subtitle,
                    style = styles.subtitle,
                    )
                Icon(
                    imageVector = Icons.Filled.ChevronRight,
                    contentDescription = null,
                    modifier = androidx.compose.ui.Modifier.size(16.dp),
                    tint = resolveColor(styles.subtitle.color),
                    )
            }
            else Icon(
                imageVector = Icons.Filled.ChevronRight,
                contentDescription = null,
                modifier = androidx.compose.ui.Modifier.size(16.dp),
                tint = resolveColor(styles.title.color),
            )
        }
    }
}
