package app.buttonstyle

import app.theme.Color2

/**
 * The three colours chosen for the button's current state.
 */
internal data class ColorState(
    val backgroundColor: Color2,
    val foregroundColor: Color2,
    val borderColor: Color2,
)
