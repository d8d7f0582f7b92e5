/*
 * Groups how an action looks: the tooltip button style, the padding, and a nested pair of text
 * styles for its title and subtitle.
 */
package app.textfield

import app.buttonstyle.TooltipStyle
import app.style2.Padding
import app.ui.component.Style

data class ActionStyle(
    val buttonStyle: TooltipStyle,
    val padding: Padding,
    val titleAndSubtitle: TitleAndSubtitleStyle,
) {
    /**
     * Printed as Style, not ActionStyle.
     */
    override fun toString(): String =
        "Style(buttonStyle=$buttonStyle, padding=$padding, titleAndSubtitle=$titleAndSubtitle)"

    data class TitleAndSubtitleStyle(
        val titleStyle: Style,
        val subtitleStyle: Style,
    ) {
        override fun toString(): String =
            "TitleAndSubtitle(titleStyle=$titleStyle, subtitleStyle=$subtitleStyle)"
    }
}
