package app.style2

import graphics.Color
import graphics.Palette

object Styles {
    data class Style(
        val thickness: Int,
        val color: Color,
        val radius: Radius,
        val style: LineStyle
    )

    /**
     * Any state not given falls back to active, so State(s) uses s for all six.
     */
    data class State(
        val active: Style,
        val pressed: Style = active,
        val disabled: Style = active,
        val hover: Style = active,
        val focused: Style = active,
        val selected: Style = active
    )

    val defaultStyle = Style(0, Color(Palette.BLACK), PxRadius(), LineStyle.SOLID)

}
