/*
 * Groups the visual settings of a text field: icon size, state colors, text styles for the
 * placeholder, value, error and footer, a button style, border and padding. verticalSpacing
 * defaults to 4.
 */
package app.textfield

import app.color.ThemeColor
import app.style2.Styles
import app.style2.Padding
import app.style2.Size
import app.ui.component.Style
import app.buttonstyle.ButtonStyle2

data class TextFieldStyle(
    val iconSize: Size,
    val stateColor: StateColor,
    val placeholderStyle: Style,
    val valueStyle: Style,
    val errorStyle: Style,
    val footerStyle: Style,
    val buttonStyle: ButtonStyle2,
    val verticalSpacing: Int = 4,
    val border: Styles.Style,
    val padding: Padding,
) {
    /**
     * Holds one color for each field state: inactive, active, focused and error.
     */
    data class StateColor(
        val inActive: ThemeColor,
        val active: ThemeColor,
        val focus: ThemeColor,
        val error: ThemeColor,
    )
}
