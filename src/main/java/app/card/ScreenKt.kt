package app.card

import androidx.activity.n_2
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
import app.icons.trailingIcon
import app.map.StyledText
import app.reservation.ui.LocalEventHandler
import app.theme.resolveColor
import app.viewmodel.ScreenEvent
import kotlin.jvm.internal.c0_2
import subscription.preview.PreviewProperties
import subscription.preview.PreviewStyles

@Composable
fun <Event: ScreenEvent> Screen(
    properties: PreviewProperties<Event>,
    modifier: Modifier = Modifier,
    styles: PreviewStyles = n_2.y().x.value,
    )  {
    val eventHandler = LocalEventHandler.current
    val containerModifier = modifier
        .drawBehind(DrawBehindBorder)
        .clickable { eventHandler.handle(properties.event, null) }
    Row(
        modifier = containerModifier
            .padding(16.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        StyledText(
            text = properties.text,
            style = styles.title,
            modifier = c0_2.B(Modifier, null, 3),
            )
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            val subtitle = properties.subtitle
            if (subtitle != null) {
                StyledText(
                    text = subtitle,
                    style = styles.subtitle,
                    )
                Icon(
                    imageVector = trailingIcon(),
                    contentDescription = null,
                    modifier = androidx.compose.ui.Modifier.size(16.dp),
                    tint = resolveColor(styles.subtitle.color),
                    )
            }
            else Icon(
                imageVector = trailingIcon(),
                contentDescription = null,
                modifier = androidx.compose.ui.Modifier.size(16.dp),
                tint = resolveColor(styles.title.color),
            )
        }
    }
}
