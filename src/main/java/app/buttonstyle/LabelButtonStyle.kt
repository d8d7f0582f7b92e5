package app.buttonstyle

import app.style.ButtonBorderStyle
import app.style.ButtonPadding
import app.theme.Color2
import app.ui.component.Style

/**
 * Styling for a button with primary and secondary labels. Spacing defaults to 8.
 */
data class LabelButtonStyle(
    val primaryLabelStyle: Style,
    val secondaryLabelStyle: Style,
    val horizontalSpacing: Int = 8,
    val padding: ButtonPadding,
    val border: ButtonBorderStyle.Border,
    val backgroundColor: Color2,
) {
    /**
     * Prints under the name Style.
     */
    override fun toString(): String =
        "Style(primaryLabelStyle=$primaryLabelStyle, secondaryLabelStyle=$secondaryLabelStyle, " +
            "horizontalSpacing=$horizontalSpacing, padding=$padding, border=$border, backgroundColor=$backgroundColor)"
}
