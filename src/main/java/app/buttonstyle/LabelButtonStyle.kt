/*
 * Describes a button with two text labels: their styles, the spacing between them (8 by default),
 * padding, border and background color.
 */
package app.buttonstyle

import app.style2.Padding
import app.style2.Styles
import app.color.ThemeColor
import app.ui.component.Style

data class LabelButtonStyle(
    val primaryLabelStyle: Style,
    val secondaryLabelStyle: Style,
    val horizontalSpacing: Int = 8,
    val padding: Padding,
    val border: Styles.Style,
    val backgroundColor: ThemeColor,
) {
    /**
     * This prints under the name Style rather than the class name, listing every field.
     */
    override fun toString(): String =
        "Style(primaryLabelStyle=$primaryLabelStyle, secondaryLabelStyle=$secondaryLabelStyle, " +
            "horizontalSpacing=$horizontalSpacing, padding=$padding, border=$border, backgroundColor=$backgroundColor)"
}
