/*
 * Renders one plan card from PlanCard data. renderCard applies the card's container style, padding
 * and click handling, then lays out each content item through renderItem, which picks a render
 * overload by item type. Media items become a label centred between two divider bars, and summary
 * items stack primary text, optional secondary text and an optional badge. The Coordinates given
 * to renderCard are passed down to every item, and only styled badges take their look from the
 * theme instead.
 */
package app.card

import app.viewmodel.ViewModelEvent
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.details.StyledText
import app.icons.applyStyle
import app.reservation.ui.LocalEventHandler
import app.theme.AppTheme
import app.theme.resolveColor
import app.textfield.TextProperties
import ui.roundedrect.RoundedRectStatus
import app.ui.style.StyledContainer
import subscription.preview.Coordinates
import subscription.preview.PlanCard

/**
 * Draws one plan card. The whole card is clickable and forwards properties.send when it is set.
 * isSelected picks both the card style and the indicator stroke.
 */
@Composable
fun <Event : ViewModelEvent> renderCard(
    properties: PlanCard<Event>,
    modifier: Modifier = Modifier,
    coordinates: Coordinates = AppTheme.styles.planCard,
) {
    // The handler comes from the composition rather than from a parameter, and the click passes it
    // the event with null as its second argument.
    val eventHandler = LocalEventHandler.current
    val isSelected = properties.isSelected

    // Modifier order matters: clickable comes before applyStyle and padding, so the tap area
    // covers the styled background and the padded edge, and the padding is applied inside the
    // style.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .clickable { properties.send?.let { eventHandler.handle(it, null) } }
            .applyStyle(if (isSelected) coordinates.selectedStyle else coordinates.style)
            .padding(
                PaddingValues(
                    start = coordinates.layout.start.dp,
                    top = coordinates.layout.top.dp,
                    end = coordinates.layout.end.dp,
                    bottom = coordinates.layout.bottom.dp,
                )
            )
    ) {
        // Content and the indicator Row are siblings in a Box, so they overlap: the full-width Row
        // pushes the circle to the top-end corner, over the content.
        Column(verticalArrangement = Arrangement.spacedBy(coordinates.spacing.dp)) {
            properties.content.forEach { renderItem(it, coordinates) }
        }
        // Selection indicator, shown only for cards that carry an event.
        if (properties.send != null) {
            Row(
                modifier = Modifier.fillMaxWidth(1f),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top,
            ) {
                // The circle uses the color of the same style picked for the background, so
                // selection changes its color as well as its stroke width.
                val color = resolveColor((if (isSelected) coordinates.selectedStyle else coordinates.style).color)
                Canvas(modifier = Modifier.size(20.dp)) {
                    // The stroke is converted from dp to pixels in the draw scope, giving a 5.dp
                    // ring when selected and a 2.dp ring otherwise, on a 20.dp canvas.
                    drawCircle(
                        color = color,
                        style = Stroke(width = (if (properties.isSelected) 5 else 2).dp.toPx())
                    )
                }
            }
        }
    }
}

@Composable
fun renderItem(item: PlanCard.Content, coordinates: Coordinates) {
    // Summary items take coordinates.text and media items take coordinates.media, so the two
    // content kinds are styled separately.
    when (item) {
        is PlanCard.Content.Summary -> render(item, coordinates.text)
        is PlanCard.Content.Media -> render(item, coordinates.media)
    }
}

@Composable
fun render(item: PlanCard.Content.Media, coordinates: Coordinates.Row) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(coordinates.spacing.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Both dividers have weight 1f while the label wraps its width, so the label is measured
        // first and the rest is split equally; for a 300dp row, a 100dp label and 8dp spacing, 300
        // - 100 - 16 leaves 184dp, which is 92dp per divider.
        Box(
            Modifier
                .weight(1f)
                .height(coordinates.dividerHeight.dp)
                .background(resolveColor(coordinates.dividerColor))
        )
        StyledText(
            text = item.label,
            style = coordinates.textStyle,
            modifier = Modifier.wrapContentWidth(),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        Box(
            Modifier
                .weight(1f)
                .height(coordinates.dividerHeight.dp)
                .background(resolveColor(coordinates.dividerColor))
        )
    }
}

@Composable
fun render(item: PlanCard.Content.Summary, coordinates: Coordinates.Styles) {
    Column(verticalArrangement = Arrangement.spacedBy(coordinates.spacing.dp)) {
        StyledText(
            text = item.primary,
            style = coordinates.primary,
            modifier = Modifier.wrapContentHeight(),
        )

        // A null secondary text or badge adds no child, so the Column's spacing only appears
        // between items that are present.
        item.secondary?.let {
            StyledText(
                text = it,
                style = coordinates.secondary,
                modifier = Modifier.wrapContentHeight(),
            )
        }

        // The badge gets the same Styles coordinates, which only the plain badge branch uses.
        item.badge?.let { badge ->
            render(badge, coordinates)
        }
    }
}

@Composable
fun render(badge: PlanCard.Badge, coordinates: Coordinates.Styles) {
    // Styled badges take their look from the theme's tag style, keyed by the badge status, not from coordinates. Plain badges use coordinates.detail.
    when (badge) {
        is PlanCard.Badge.Styled -> StyledContainer(
            properties = TextProperties(badge.text),
            style = AppTheme.tags.getTagStyle(RoundedRectStatus.StatusHolder(badge.status))
        )

        is PlanCard.Badge.Plain -> {
            StyledText(
                text = badge.text,
                style = coordinates.detail,
                modifier = Modifier.wrapContentHeight(),
            )
        }
    }
}
