/*
 * Groups the header and bullet text styles, with a separate style for strong bullets and a
 * vertical spacing that defaults to 8.
 */
package app.details

import app.ui.component.Style

data class SectionStyle(
    val headerStyle: Style,
    val bulletStyle: Style,
    val bulletStrongStyle: Style,
    val verticalSpacing: Int = 8,
) {
    override fun toString(): String =
        "Style(headerStyle=$headerStyle, bulletStyle=$bulletStyle, bulletStrongStyle=$bulletStrongStyle, " +
            "verticalSpacing=$verticalSpacing)"
}
