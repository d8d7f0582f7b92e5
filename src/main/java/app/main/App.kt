package app.main

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable

/**
 * The app's theme wrapper: every screen is drawn inside it.
 */
@Composable
fun App(content: @Composable () -> Unit) {
    MaterialTheme {
        content()
    }
}
