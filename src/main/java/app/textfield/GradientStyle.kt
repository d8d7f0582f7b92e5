package app.textfield

import app.color.ThemeColor
import app.style2.Styles

/**
 * Looks of the loading placeholder: its colour and the border whose radius shapes it.
 */
data class GradientStyle(
    val startColor: ThemeColor,
    val border: Styles.Style,
) {
    override fun toString(): String = "Style(startColor=$startColor, border=$border)"
}
