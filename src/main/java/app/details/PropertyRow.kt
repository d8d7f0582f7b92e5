/*
 * Draws a text line above a rounded bar, taking the text style, bar size, bar color and the gap
 * between them from one LineStyle.
 */
package app.details

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import app.textfield.TextProperties2
import app.textfield.LineStyle
import androidx.compose.ui.unit.dp
import app.theme.AppTheme
import app.theme.resolveColor
import app.util.ColorPalette

@Composable
fun renderPropertyRow(
    properties: TextProperties2,
    modifier: Modifier = Modifier,
    lineStyle: LineStyle = AppTheme.styles.propertyRowStyle
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.spacedBy(lineStyle.verticalSpacing.dp)
    ) {
        StyledText(text = properties.text, style = lineStyle.textStyle)

        // Inside this block, width and height are the lineSize values, while .width and .height
        // are still the Modifier extensions.
        with(lineStyle.lineSize) {
            // Clipping before background keeps the fill inside CircleShape, so a lineSize of 40 by
            // 4 gives a 40 by 4 dp bar with fully rounded ends.
            Box(
                modifier =
                    Modifier
                        .width(width.dp)
                        .height(height.dp)
                        .clip(CircleShape)
                        .background(resolveColor(lineStyle.lineColor))
            )
        }
    }
}
