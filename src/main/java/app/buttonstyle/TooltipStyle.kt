/*
 * Holds the colour sets and sizes for an icon button. TooltipContent reads them to size the tap
 * area and the button, to centre the icon and to colour the spinner.
 */
package app.buttonstyle

import app.color.ColorSet
import app.style2.Size
import app.style2.Styles

data class TooltipStyle (
    val backgroundColor: ColorSet,
    val foregroundColor: ColorSet,
    val borderStyle: Styles.State,
    val iconSize: Size,
    val buttonSize: Size,
    val tapAreaSize:Size,
    val elevation: app.style2.Elevation
) {
    override fun toString(): String =
        "Style(backgroundColor=$backgroundColor, foregroundColor=$foregroundColor, borderStyle=$borderStyle, iconSize=$iconSize, buttonSize=$buttonSize, tapAreaSize=$tapAreaSize, elevation=$elevation)"
}
