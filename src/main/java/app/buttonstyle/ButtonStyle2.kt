package app.buttonstyle

import app.color.ColorSet
import app.style2.Padding
import app.style2.Size
import app.style2.Styles
import app.ui.component.Font

/**
 * Holds everything needed to draw one button; the panel composables receive it already resolved
 * from the theme by status.
 */
data class ButtonStyle2(
    /** A button's background color, for all its possible states. */
    val backgroundColor: ColorSet,
    /** A button's foreground color, for all its possible states. */
    val foregroundColor: ColorSet,
    /** A button's border stroke, for all its possible states. */
    val borderStyle: Styles.State,
    /** A button's internal padding. */
    val padding : Padding,
    /** A button's icon size. */
    val iconSize: Size,
    /** Distance between a button's icon and its text. */
    val iconSpacing: Int,
    /** A button's text font. */
    val textFont: Font,
    val axis: Axis = Axis.HORIZONTAL,
    // Defaults to the second declared alignment.
    val alignment: HorizontalAlignment = HorizontalAlignment.values()[1],
) {
    /**
     * Replaces the generated text with a "Style(...)" label listing every property, so a new
     * property only shows up in logs if it is added here by hand.
     */
    override fun toString(): String =
        "Style(backgroundColor=$backgroundColor, foregroundColor=$foregroundColor, borderStyle=$borderStyle, " +
            "padding=$padding, iconSize=$iconSize, iconSpacing=$iconSpacing, textFont=$textFont, " +
            "axis=$axis, alignment=$alignment)"
}
