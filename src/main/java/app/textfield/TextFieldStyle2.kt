/*
 * Gathers how a text field looks: its background theme colour, label font and icon size, separate
 * text styles for the value and the placeholder, a border style and padding.
 */
package app.textfield

import app.color.ThemeColor
import app.style2.Padding
import app.style2.Size
import app.style2.Styles
import app.ui.component.Font
import app.ui.component.Style

data class TextFieldStyle2(
    val fieldBackgroundColor: ThemeColor,
    val labelFont: Font,
    val iconSize: Size,
    val valueStyle: Style,
    val placeholderStyle: Style,
    val border: Styles.Style,
    val padding: Padding,
) {
    /**
     * Printed as Style, with every property.
     */
    override fun toString(): String =
        "Style(fieldBackgroundColor=$fieldBackgroundColor, labelFont=$labelFont, iconSize=$iconSize, " +
            "valueStyle=$valueStyle, placeholderStyle=$placeholderStyle, border=$border, padding=$padding)"
}
