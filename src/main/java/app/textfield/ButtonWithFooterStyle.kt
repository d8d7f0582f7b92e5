/*
 * Styles a button with a footer by combining the button's style, the footer's text style and an
 * integer vertical spacing.
 */
package app.textfield

import app.buttonstyle.ButtonStyle2
import app.ui.component.Style

data class ButtonWithFooterStyle(
    val buttonStyle: ButtonStyle2,
    val footerStyle: Style,
    val verticalSpacing: Int,
) {
    override fun toString(): String =
        "Style(buttonStyle=$buttonStyle, footerStyle=$footerStyle, verticalSpacing=$verticalSpacing)"
}
