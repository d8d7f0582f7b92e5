/*
 * Holds one background color and one text style for each of a toggle's two states, selected and
 * unselected.
 */
package app.textfield

import app.color.ThemeColor
import app.ui.component.Style

data class ToggleStyle(
    val selectedBackgroundColor: ThemeColor,
    val unselectedBackgroundColor: ThemeColor,
    val selectedTextStyle: Style,
    val unselectedTextStyle: Style
) {
    /**
     * Prints all four fields in declaration order under the name Style.
     */
    override fun toString(): String =
        "Style(selectedBackgroundColor=$selectedBackgroundColor, unselectedBackgroundColor=$unselectedBackgroundColor, " +
            "selectedTextStyle=$selectedTextStyle, unselectedTextStyle=$unselectedTextStyle)"
}
