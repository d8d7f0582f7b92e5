/*
 * Lays out tags in one vertically centered row, spaced by the style's horizontal spacing. A small
 * dot between neighbouring tags takes the tag text color for the current light or dark theme.
 */
package app.textfield

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.details.StyledText
import app.listing.SpacedTextStyle
import app.listing.Tags
import app.theme.AppTheme
import app.theme.isDarkTheme

@Composable
fun DetailList(
    properties: Tags,
    modifier: Modifier = Modifier,
    style: SpacedTextStyle = AppTheme.styles.spacedTextStyle
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(style.horizontalSpacing.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A dot goes only before tags after the first, so three tags give tag, dot, tag, dot, tag,
        // and an empty list draws nothing.
        properties.tags.forEachIndexed { index, tag ->
            if (index > 0) {
                // Dot separator between consecutive tags
                val isDark = isDarkTheme()
                // Each 4dp dot is its own row child, so spacedBy puts the full spacing on both
                // sides of it.
                Canvas(Modifier.size(4.dp)) {
                    drawCircle(color = style.textStyle.color.colorFor(isDark))
                }
            }
            // maxLines = 1 keeps each tag on a single line.
            StyledText(tag, style.textStyle, Modifier.wrapContentWidth(), maxLines = 1)
        }
    }
}
