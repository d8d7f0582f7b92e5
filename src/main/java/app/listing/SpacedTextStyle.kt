/*
 * Pairs a text style with horizontal spacing, default 3; printed as Style.
 */
package app.listing

import app.ui.component.Style

data class SpacedTextStyle(
    val textStyle: Style,
    val horizontalSpacing: Int = 3
) {
    override fun toString(): String = "Style(textStyle=$textStyle, horizontalSpacing=$horizontalSpacing)"
}
