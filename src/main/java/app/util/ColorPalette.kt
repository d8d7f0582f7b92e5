package app.util

import androidx.compose.ui.graphics.Color

/** Fixed Compose colours for drawing code that runs outside composition (DrawScope lambdas). */
object ColorPalette {
    /** The grey drag-handle bar of a bottom sheet. */
    val dotBackground: Color = Color(0xFFC7C7CC)
}
