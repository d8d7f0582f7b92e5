package app.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.color.ThemeColor

/** True when the system is in dark mode. */
@Composable
fun isDarkTheme(): Boolean = isSystemInDarkTheme()

/** The Compose colour of a light/dark colour for the current mode. */
@Composable
fun resolveColor(color: ThemeColor): Color = color.colorFor(isDarkTheme())
