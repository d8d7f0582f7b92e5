/*
 * Styles a title and body pair with two text styles, a horizontal spacing that defaults to 8 and a
 * vertical spacing that defaults to 4.
 */
package app.textfield

import app.ui.component.Style

data class TitleBodyStyle(
    val horizontalSpacing: Int = 8,
    val verticalSpacing: Int = 4,
    val titleStyle: Style,
    val bodyStyle: Style,
) {
    override fun toString(): String =
        "Style(horizontalSpacing=$horizontalSpacing, verticalSpacing=$verticalSpacing, " +
            "titleStyle=$titleStyle, bodyStyle=$bodyStyle)"
}
