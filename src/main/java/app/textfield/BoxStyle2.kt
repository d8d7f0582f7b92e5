/*
 * Holds the text style, theme background colour, padding and border style that together describe
 * how a box is drawn.
 */
package app.textfield

import app.color.ThemeColor
import app.style2.Padding
import app.style2.Styles
import app.ui.component.Style

data class BoxStyle2(
    val textStyle: Style,
    val backgroundColor: ThemeColor,
    val padding: Padding,
    val border: Styles.Style,
) {
    /**
     * Printed as Style.
     */
    override fun toString(): String =
        "Style(textStyle=$textStyle, backgroundColor=$backgroundColor, padding=$padding, border=$border)"
}
