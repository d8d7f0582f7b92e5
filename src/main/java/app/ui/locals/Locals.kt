package app.ui.locals

import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Placeholder flags handed down the composition; null leaves the choice to the loading state
 * (falseStateLocal).
 */
val LocalEnabled = staticCompositionLocalOf<Boolean?> { null }

val LocalDebugMode = staticCompositionLocalOf<Boolean?> { null }
