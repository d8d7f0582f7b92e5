/*
 * Groups a text field's look: separate styles for placeholder and value text, padding, a border,
 * and vertical spacing that defaults to 4.
 */
package app.ui.form

import app.style2.Padding
import app.style2.Styles
import app.ui.component.Style

data class TextFieldStyle(
    val placeholderStyle: Style,
    val valueStyle: Style,
    val padding: Padding,
    val border: Styles.Style,
    val verticalSpacing: Int = 4,
) {
    override fun toString(): String =
        "Style(placeholderStyle=$placeholderStyle, valueStyle=$valueStyle, padding=$padding, " +
            "border=$border, verticalSpacing=$verticalSpacing)"
}
