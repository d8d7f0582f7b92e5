package app.textfield

import app.color.Color
import app.style2.Border
import app.style2.Size

data class BoxStyle(
    val border: Border.Config,
    val size: Size,
    val backgroundColor: Color,
) {
    /**
     * The output starts with "Style(" and lists all three properties in declaration order.
     */
    override fun toString(): String =
        "Style(border=$border, size=$size, backgroundColor=$backgroundColor)"
}
