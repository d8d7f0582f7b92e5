/*
 * Combines a text style with the size and theme color of a line; vertical spacing defaults to 9
 * unless the caller overrides it.
 */
package app.textfield

import app.color.ThemeColor
import app.style2.Size
import app.ui.component.Style

data class LineStyle(
    val textStyle: Style,
    val lineSize: Size,
    val lineColor: ThemeColor,
    val verticalSpacing: Int = 9,
) {
    override fun toString(): String =
        "Style(textStyle=$textStyle, lineSize=$lineSize, lineColor=$lineColor, verticalSpacing=$verticalSpacing)"
}
