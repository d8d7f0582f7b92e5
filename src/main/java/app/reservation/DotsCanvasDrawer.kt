package app.reservation

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp
import app.util.ColorPalette

// A 40x4 dp rounded bar, horizontally centred on the canvas.
val DotsCanvasDrawer: DrawScope.() -> Unit = {
    val radius = 2.dp.toPx()
    drawRoundRect(
        color = ColorPalette.dotBackground,
        topLeft = center - Offset(20.dp.toPx(), 0f),
        size = Size(40.dp.toPx(), 4.dp.toPx()),
        cornerRadius = CornerRadius(
            x = radius,
            y = radius
        )
    )
}
