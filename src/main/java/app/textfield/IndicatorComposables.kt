/*
 * Draws a corner indicator: a filled shape in the item style's colour and size, then a tinted icon
 * taken from the same style. The shape is a polygon through the canvas corners that leaves out the
 * corner matching the given alignment. A corner alignment therefore gives a triangle, and any
 * other alignment, such as Center, gives the full rectangle.
 */
package app.textfield

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Path
import app.image.painterFor
import app.listing.ItemStyle
import app.theme.toComposeColor

@Composable
fun drawAlignedIndicator(
    alignment: Alignment,
    style: ItemStyle,
) {
    val color = style.color.toComposeColor()
    Canvas(
        modifier = Modifier.size(
            width = style.size.width,
            height = style.size.height,
        ),
    ) {
        val path = Path()
        // Polygon through the corners, skipping the corner at the given alignment
        buildList {
            if (alignment != Alignment.TopStart) {
                add(0f to 0f)
            }

            if (alignment != Alignment.TopEnd) {
                add(size.width to 0f)
            }

            if (alignment != Alignment.BottomEnd) {
                add(size.width to size.height)
            }

            if (alignment != Alignment.BottomStart) {
                add(0f to size.height)
            }
        }.toMutableList().apply {
            // The first remaining corner starts the path and the rest are joined with lines; for
            // example, TopEnd leaves (0,0), (w,h) and (0,h), a triangle. Filled drawing closes the
            // shape back to its start.
            val (x, y) = removeFirst()
            path.moveTo(x, y)
        }.forEach { (x, y) ->
            path.lineTo(x, y)
        }
        drawPath(
            path = path,
            color = color,
        )
    }
    // The icon is emitted after the canvas as a sibling, so where it sits relative to the shape
    // depends on the caller's layout.
    Icon(
        painter = style.image.painterFor(),
        contentDescription = null,
        modifier = Modifier
            .size(
                width = style.imageSize.width,
                height = style.imageSize.height,
            )
            .padding(
                PaddingValues(
                    start = style.imagePadding.start,
                    top = style.imagePadding.top,
                    end = style.imagePadding.end,
                    bottom = style.imagePadding.bottom,
                ),
            ),
        tint = style.imageColor.toComposeColor(),
    )
}
