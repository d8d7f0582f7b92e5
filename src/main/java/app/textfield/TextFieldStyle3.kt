/*
 * Bundles a text field's visual settings: icon and background colors, text styles for placeholder,
 * label and value, a border, padding, and two button styles, one named for the focus-footer
 * button.
 */
package app.textfield

import app.buttonstyle.ButtonStyle2
import app.color.ThemeColor
import app.style2.Padding
import app.style2.Styles
import app.ui.component.Style

data class TextFieldStyle3(
    val iconColor: ThemeColor,
    val placeholderStyle: Style,
    val labelStyle: Style,
    val valueStyle: Style,
    val border: Styles.Style,
    val padding: Padding,
    val backgroundColor: ThemeColor,
    val buttonStyle: ButtonStyle2,
    val focusFooterButtonStyle: ButtonStyle2,
) {
    /**
     * Prints every field in declaration order under the name Style.
     */
    override fun toString(): String =
        "Style(iconColor=$iconColor, placeholderStyle=$placeholderStyle, labelStyle=$labelStyle, " +
            "valueStyle=$valueStyle, border=$border, padding=$padding, backgroundColor=$backgroundColor, " +
            "buttonStyle=$buttonStyle, focusFooterButtonStyle=$focusFooterButtonStyle)"
}
