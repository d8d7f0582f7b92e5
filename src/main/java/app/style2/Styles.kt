package app.style2

import app.color.Color
import app.color.ThemeColor

object Styles {
    data class Style(
        val thickness: Int = 0,
        val color: ThemeColor = ThemeColor(Color.Black),
        val radius: Radius = PxRadius(),
        val style: LineStyle = LineStyle.SOLID
    )

    /**
     * Any state not given falls back to normal, so State(s) uses s for all seven.
     */
    data class State(
        val normal: Style,
        val pressed: Style = normal,
        val disabled: Style = normal,
        val hovered: Style = normal,
        val focused: Style = normal,
        val selected: Style = normal,
        val critical: Style = normal
    )

    val defaultStyle = Style(0, ThemeColor(Color.Black), PxRadius(), LineStyle.SOLID)

}
