/*
 * Holds the border, size and background theme colour that together style a box.
 */
package app.textfield

import app.color.ThemeColor
import app.style2.Styles
import app.style2.Size
import app.color.Color

data class BoxStyle(
    val border: Styles.Style,
    val size: Size,
    val backgroundColor: ThemeColor,
) {
    override fun toString(): String =
        "Style(border=$border, size=$size, backgroundColor=$backgroundColor)"
}
