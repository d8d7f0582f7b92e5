/*
 * Pairs a font with a theme color to make one text style.
 */
package app.ui.component

import app.color.ThemeColor

data class Style(
    val font: Font,
    val color: ThemeColor
)
