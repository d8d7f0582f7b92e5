/*
 * Styles a section with a title, body and footer, giving each its own text style, the title a
 * horizontal alignment, and two separate vertical spacings.
 */
package app.textfield

import app.ui.component.Style

data class SectionStyle(
    val titleStyle: Style,
    val titleAlignment: Alignment,
    val bodyStyle: Style,
    val footerStyle: Style,
    val verticalSpacing: Int,
    val footerVerticalSpacing: Int,
) {
    /** Horizontal placement of the title. */
    enum class Alignment {
        Leading,
        Center,
        Trailing,
    }

    override fun toString(): String =
        "Style(titleStyle=$titleStyle, titleAlignment=$titleAlignment, bodyStyle=$bodyStyle, " +
            "footerStyle=$footerStyle, verticalSpacing=$verticalSpacing, footerVerticalSpacing=$footerVerticalSpacing)"
}
