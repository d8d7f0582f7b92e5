package app.card

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.Color
import app.util.ColorPalette

// Draws a one-dp line in lineColor along the top and the bottom edge
internal fun drawBehindBorder(lineColor: Color): DrawScope.() -> Unit = {
    val lineWidth = 1.dp.toPx()
    val bottomY = size.height - lineWidth / 2
    drawLine(
        lineColor,
        Offset.Zero,
        Offset(size.width, 0F),
        lineWidth,
    )
    drawLine(
        lineColor,
        Offset(0F, bottomY),
        Offset(size.width, bottomY),
        lineWidth,
    )
}
