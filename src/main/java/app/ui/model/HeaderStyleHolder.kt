/*
 * Carries one header text style, which defaults to HEADING_XS in the PRIMARY_LABEL color.
 */
package app.ui.model

import app.ui.component.Style
import app.style.styleOf
import ui.roundedrect.ColorToken
import ui.roundedrect.TextStyleToken

data class HeaderStyleHolder(
    val headerStyle: Style = styleOf(TextStyleToken.HEADING_XS, ColorToken.PRIMARY_LABEL)
) {
    /**
     * Prints under the label Style, not under the class name.
     */
    override fun toString(): String = "Style(headerStyle=$headerStyle)"
}
