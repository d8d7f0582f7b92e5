/*
 * Draws a clickable card with a header line above a value line, both centered, on a padded
 * background, plus an optional icon in the top-end corner. Colors, paddings, text styles and the
 * icon come from a KeyValueStyle, which defaults to the theme's keyValueStyle. A click is passed
 * to the event handler read from LocalEventHandler.
 */
package app.textfield

import app.viewmodel.ViewModelEvent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.details.StyledText
import app.reservation.ui.LocalEventHandler
import app.icons.painterFor
import app.theme.AppTheme
import app.theme.resolveColor

@Composable
fun <Event : ViewModelEvent> CardContent(
    properties: HeaderProperties<Event>,
    modifier: Modifier = Modifier,
    style: KeyValueStyle = AppTheme.styles.keyValueStyle
) {
    // Read once per composition here, then captured by the click lambda below.
    val handler = LocalEventHandler.current
    // The whole card is clickable and always passes properties.onClick, even when it is null, with
    // a null second argument.
    Card(modifier = modifier.clickable { handler.handle(properties.onClick, null) }) {
        // TopEnd alignment places the icon over the text column's upper end corner. The column
        // fills the full width, so the texts center across the whole card rather than beside the
        // icon.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(resolveColor(style.backgroundColor))
                .padding(
                    PaddingValues(
                        start = style.padding.start.dp,
                        top = style.padding.top.dp,
                        end = style.padding.end.dp,
                        bottom = style.padding.bottom.dp
                    )
                ),
            contentAlignment = Alignment.TopEnd
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                StyledText(properties.header, style.headerStyle)
                // wrapContentWidth keeps the value only as wide as its text, so the column can
                // center it.
                StyledText(properties.value, style.valueStyle, Modifier.wrapContentWidth())
            }
            // The icon appears only when onClick is non-null, so it shows only for cards that send
            // a non-null event.
            if (properties.onClick != null) {
                // The tint follows the value text color, so the icon matches the value line.
                Icon(
                    painter = style.copyIcon.painterFor(),
                    contentDescription = "",
                    tint = resolveColor(style.valueStyle.color)
                )
            }
        }
    }
}
