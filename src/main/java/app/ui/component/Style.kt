package app.ui.component

import app.color.ThemeColor
import app.ui.theme.Color

/**
 * Equality and hashing compare both font and color.
 */
data class Style(
    val font: Font,
    val color: ThemeColor
)
