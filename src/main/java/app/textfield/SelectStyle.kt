/*
 * Pairs a label text style with a select button style and a vertical spacing that defaults to 4.
 */
package app.textfield

import app.buttonstyle.ButtonStyle2
import app.ui.component.Style

data class SelectStyle(
    val labelStyle: Style,
    val selectButtonStyle: ButtonStyle2,
    val verticalSpacing: Int = 4
) {
    override fun toString(): String =
        "Style(labelStyle=$labelStyle, selectButtonStyle=$selectButtonStyle, verticalSpacing=$verticalSpacing)"
}
