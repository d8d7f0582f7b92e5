/*
 * Holds a text style with two spacing values, which default to 8 between elements and 2 between
 * images.
 */
package app.textfield

import app.ui.component.Style

data class IconStyle(
    val textStyle: Style,
    val horizontalSpacing: Int = 8,
    val horizontalImageSpacing: Int = 2,
) {
    override fun toString(): String =
        "Style(textStyle=$textStyle, horizontalSpacing=$horizontalSpacing, horizontalImageSpacing=$horizontalImageSpacing)"
}
