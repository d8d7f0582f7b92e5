package app.buttonstyle

import app.color.ThemeColor
import app.theme.Color2

/**
 * The three colours chosen for the button's current state.
 */
internal data class ColorState(
    val backgroundColor: ThemeColor,
    val foregroundColor: ThemeColor,
    val borderColor: ThemeColor,
)
