package app.color

/**
 * A colour with a light-mode and a dark-mode value; the one every style holds.
 */
data class ThemeColor(val light: Color, val dark: Color = light) {
    /** The Compose colour for the given mode. */
    fun colorFor(isDark: Boolean): androidx.compose.ui.graphics.Color = (if (isDark) dark else light).toCompose()
}
