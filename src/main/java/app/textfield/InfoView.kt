/*
 * Draws a header card whose whole surface sends the header's click event to the event handler
 * taken from the composition. One row holds the title/body list, which takes the free width, then
 * an optional divider and info column, then an accessory icon. The divider and icon are colored
 * from the row style, and the row background from the properties.
 */
package app.textfield

import app.viewmodel.ViewModelEvent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.reservation.ui.LocalEventHandler
import app.details.PropertyList
import app.icons.painterFor
import app.theme.AppTheme
import app.theme.resolveColor
import app.details.StyledText

@Composable
fun <Event : ViewModelEvent> renderInfoView(
    properties: HeaderProperties2<Event>,
    style: RowStyle = AppTheme.styles.infoViewStyle
) {
	val eventHandler = LocalEventHandler.current
	// The click passes onClick even when it is null, and the second argument is always null here.
	Card(
		modifier = Modifier
			.clickable { eventHandler.handle(properties.onClick, null) }
	) {
		// Minimum intrinsic height lets the divider's fillMaxHeight stretch to the tallest child
		// rather than to the card's limits.
		Row(
			modifier = Modifier
				.height(IntrinsicSize.Min)
				.fillMaxWidth()
				.background(resolveColor(properties.backgroundColor))
				.padding(16.dp),
			horizontalArrangement = Arrangement.spacedBy(style.horizontalSpacing.dp),
			verticalAlignment = Alignment.CenterVertically
		) {
			PropertyList(properties.titleBody, style.titleBodyStyle, Modifier.weight(1f))
			// With no info, neither the divider nor the info column is drawn.
			properties.info?.let { info ->
				Divider(
					modifier = Modifier.fillMaxHeight().width(1.dp),
					color = resolveColor(style.foregroundColor)
				)
				// Capped at 100 dp, so the weighted title list keeps the rest of the row's width.
				Column(
					modifier = Modifier.widthIn(min = 0.dp, max = 100.dp),
					horizontalAlignment = Alignment.CenterHorizontally
				) {
					StyledText(text = info.value, style = style.infoValueStyle)
					StyledText(
						text = info.subtitle,
						style = style.infoSubtitleStyle,
						textAlign = TextAlign.Center,
						maxLines = 1,
						softWrap = false
					)
					info.footer?.let {
						StyledText(text = it, style = style.infoFooterStyle, textAlign = TextAlign.Center)
					}
				}
			}
			// The icon uses the same foreground tint as the divider.
			Icon(
				painter = style.accessoryIcon.painterFor(),
				contentDescription = "",
				tint = resolveColor(style.foregroundColor)
			)
		}
	}
}
