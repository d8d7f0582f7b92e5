package app.color

/**
 * One colour per interaction state; every state not given falls back to normal.
 */
data class ColorSet(
    val normal: ThemeColor,
    val pressed: ThemeColor = normal,
    val disabled: ThemeColor = normal,
    val hovered: ThemeColor = normal,
    val focused: ThemeColor = normal,
    val critical: ThemeColor = normal,
    val selectedActive: ThemeColor = normal,
    val selectedInactive: ThemeColor = normal,
    val surface: ThemeColor = normal,
)
