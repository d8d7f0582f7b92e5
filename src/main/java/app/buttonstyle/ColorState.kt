/*
 * Holds the three theme colors a button draws in one state.
 */
package app.buttonstyle

import app.color.ThemeColor

internal data class ColorState(
    val backgroundColor: ThemeColor,
    val foregroundColor: ThemeColor,
    val borderColor: ThemeColor,
)
