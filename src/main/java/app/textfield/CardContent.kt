package app.textfield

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
import app.colors.currentColor
import app.details.StyledText
import app.events.LocalEventHandler
import app.icons.toPainter
import app.reservation.ui.UiEvent
import app.styles.StyleRegistry

@Composable
fun <Event : UiEvent> CardContent(
    properties: HeaderProperties<Event>,
    modifier: Modifier = Modifier,
    style: KeyValueStyle = StyleRegistry.get().components.keyValueStyle
) {
    // The handler is read during composition because a CompositionLocal cannot be read inside the
    // non-composable clickable lambda.
    val handler = LocalEventHandler.current
    // The whole card is clickable and always passes properties.divider, even when it is null, with
    // a null second argument.
    Card(modifier = modifier.clickable { handler.handle(properties.divider, null) }) {
        // TopEnd puts the icon in the top-right corner, over the full-width centered column.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(style.backgroundColor.currentColor())
                .padding(
                    PaddingValues(
                        start = style.padding.start,
                        top = style.padding.top,
                        end = style.padding.end,
                        bottom = style.padding.bottom
                    )
                ),
            contentAlignment = Alignment.TopEnd
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                StyledText.renderText(properties.header, style.headerStyle)
                StyledText.renderText(properties.value, style.valueStyle, Modifier.wrapContentWidth())
            }
            // The icon appears only when divider is non-null, so it shows only for cards that send
            // a non-null event.
            if (properties.divider != null) {
                // The tint follows the value text color, so the icon matches the value in either
                // theme.
                Icon(
                    painter = style.icon.toPainter(),
                    contentDescription = "",
                    tint = style.valueStyle.color.currentColor()
                )
            }
        }
    }
}
