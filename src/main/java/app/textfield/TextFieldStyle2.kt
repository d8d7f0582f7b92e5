package app.textfield

import app.color.Color2
import app.style2.Padding
import app.style2.Size
import app.style2.Styles
import app.ui.component.Font
import app.ui.component.Style

data class TextFieldStyle2 internal constructor(
    val fieldBackgroundColor: Color2,
    val labelFont: Font,
    val iconSize: Size,
    internal val valueStyle: Style,
    internal val placeholderStyle: Style,
    val border: Styles.Style,
    val padding: Padding,
) {
    /**
     * Printed as Style; the internal valueStyle and placeholderStyle also appear, so the output
     * shows more than the public properties.
     */
    override fun toString(): String =
        "Style(fieldBackgroundColor=$fieldBackgroundColor, labelFont=$labelFont, iconSize=$iconSize, " +
            "valueStyle=$valueStyle, placeholderStyle=$placeholderStyle, border=$border, padding=$padding)"
}
