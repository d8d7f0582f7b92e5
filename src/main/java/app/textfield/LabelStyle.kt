/*
 * Styles a label: its font, its colours for each state, and the colour of the required indicator.
 */
package app.textfield

import app.color.ThemeColor
import app.ui.component.Font
import app.color.Color

data class LabelStyle(
    val labelFont: Font,
    val stateColor: TextFieldStyle.StateColor,
    val requiredIndicatorColor: ThemeColor,
) {
    override fun toString(): String =
        "Style(labelFont=$labelFont, stateColor=$stateColor, requiredIndicatorColor=$requiredIndicatorColor)"
}
