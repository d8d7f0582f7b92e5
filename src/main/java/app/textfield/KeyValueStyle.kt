/*
 * Styles a key/value row: text styles for key and value, background, padding, the vertical gap
 * between them and the copy icon.
 */
package app.textfield

import app.color.ThemeColor
import app.style2.Padding
import app.ui.component.Style
import ui.roundedrect.TextStyleToken
import app.color.Color

/**
 * When omitted, verticalSpacing is 4 and copyIcon is a size-12 system image drawn with the
 * BODY_M_DEFAULT text style.
 */
data class KeyValueStyle(
    val headerStyle: Style,  // Style for the key
    val valueStyle: Style,  // Style for the value
    val backgroundColor: ThemeColor,
    val verticalSpacing: Int = 4,
    val padding: Padding,
    /**
     * Style for the copy icon.
     */
    val copyIcon: ImageSource = ImageSource.SystemImage(12, TextStyleToken.BODY_M_DEFAULT.toTextStyle()),
) {
    override fun toString(): String =
        "Style(headerStyle=$headerStyle, valueStyle=$valueStyle, backgroundColor=$backgroundColor, " +
            "verticalSpacing=$verticalSpacing, padding=$padding, copyIcon=$copyIcon)"
}
