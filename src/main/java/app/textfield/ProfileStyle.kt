/*
 * Styles a profile layout with an avatar box style, text styles for name, phone and email, and
 * spacings that default to 16 and 4.
 */
package app.textfield

import app.ui.component.Style

data class ProfileStyle(
    val avatar: BoxStyle,
    val horizontalSpacing: Int = 16,
    val verticalSpacing: Int = 4,
    val nameStyle: Style,
    val phoneStyle: Style,
    val emailStyle: Style
) {
    override fun toString(): String =
        "Style(avatar=$avatar, horizontalSpacing=$horizontalSpacing, verticalSpacing=$verticalSpacing, " +
            "nameStyle=$nameStyle, phoneStyle=$phoneStyle, emailStyle=$emailStyle)"
}
