package app.textfield

import app.color.Color2
import app.style2.Padding
import app.style2.Styles
import app.ui.component.Style

data class BoxStyle2 internal constructor(
    internal val textStyle: Style,
    val backgroundColor: Color2,
    val padding: Padding,
    val border: Styles.Style,
) {
    /**
     * Printed as Style; textStyle is internal but still appears in the output.
     */
    override fun toString(): String =
        "Style(textStyle=$textStyle, backgroundColor=$backgroundColor, padding=$padding, border=$border)"
}
