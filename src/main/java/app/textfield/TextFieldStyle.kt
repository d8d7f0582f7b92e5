package app.textfield

import app.richtext.Color2
import app.style2.Border
import app.style2.Padding
import app.style2.Size
import app.style2.Style
import app.buttonstyle.ButtonStyle2

/**
 * The internal constructor limits creation to this module; border is readable only inside it too.
 */
data class TextFieldStyle internal constructor(
    val iconSize: Size,
    val stateColor: StateColor,
    val placeholderStyle: Style,
    val valueStyle: Style,
    val errorStyle: Style,
    val footerStyle: Style,
    val buttonStyle: ButtonStyle2,
    val verticalSpacing: Int = 4,
    internal val border: Border.Solid,
    val padding: Padding,
) {
    /**
     * One colour for each field state: inactive, active, focused and error.
     */
    data class StateColor(
        val inActive: Color2,
        val active: Color2,
        val focus: Color2,
        val error: Color2,
    )
}
