/*
 * Draws a full-width tappable list row holding an icon and then the optional primary and secondary
 * labels. Colours, border and spacing come from a LabelButtonStyle, which defaults to the theme's
 * list-item button style. A tap hands the item's onClick event to the event handler taken from
 * LocalEventHandler, so the caller passes only data.
 */
package app.password

import app.viewmodel.ViewModelEvent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Icon
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.buttonstyle.LabelButtonStyle
import app.buttonstyle.ListItemProperties
import app.theme.AppTheme
import app.theme.resolveColor
import app.details.StyledText
import app.reservation.ui.LocalEventHandler
import app.icons.painterFor
import app.icons.applyStyle
import app.style2.PxRadius

@Composable
fun <Event : ViewModelEvent> ActionButton(
    properties: ListItemProperties<Event>,
    modifier: Modifier = Modifier,
    style: LabelButtonStyle = AppTheme.styles.listItemButtonStyle
) {

    // The handler is read from the composition local, so the tap goes to whichever handler an
    // enclosing provider has set.
    val handle = LocalEventHandler.current

    // The style's own border radius is replaced by 8 px, and its background colour is drawn at 90%
    // opacity.
    Row(
        modifier
            .applyStyle(style.border.copy(radius = PxRadius(8)))
            .background(resolveColor(style.backgroundColor).copy(alpha = 0.9f))
            .fillMaxWidth()
    ) {
        TextButton(onClick = { handle.handle(properties.onClick, null) }, Modifier.fillMaxWidth()) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(style.horizontalSpacing.dp, Alignment.Start),
            ) {
                Icon(properties.icon.painterFor(), contentDescription = "")
                // A missing label is skipped entirely, and spacedBy puts gaps only between the
                // items that are drawn.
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
