package app.icons

import androidx.compose.foundation.border
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.style2.toShape
import app.style2.Styles
import app.theme.resolveColor

// Borders the content with the style's thickness, color and shape, then clips it to that shape.
fun Modifier.applyStyle(style: Styles.Style): Modifier {
    return composed {
        val borderColor: Color = resolveColor(style.color)

        // Border comes before clip, so the clip trims only the inner content and leaves the border
        // stroke uncut.
        this
            .border(width = style.thickness.dp, color = borderColor, shape = style.radius.toShape())
            .clip(style.radius.toShape())
    }
}
