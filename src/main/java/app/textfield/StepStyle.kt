/*
 * Groups the visual settings for a step: a text style for each step text, a tint color, and an
 * icon with its own color. toString prints the object as Style rather than StepStyle.
 */
package app.textfield

import app.color.ThemeColor
import app.ui.component.Style

data class StepStyle(
    val timeHeaderStyle: Style,
    val timeFooterStyle: Style,
    val timeStyle: Style,
    val titleStyle: Style,
    val subtitleStyle: Style,
    val tintColor: ThemeColor,
    val icon: ImageSource,
    val iconColor: ThemeColor
) {
    override fun toString(): String =
        "Style(timeHeaderStyle=$timeHeaderStyle, timeFooterStyle=$timeFooterStyle, timeStyle=$timeStyle, " +
            "titleStyle=$titleStyle, subtitleStyle=$subtitleStyle, tintColor=$tintColor, icon=$icon, " +
            "iconColor=$iconColor)"
}
