/*
 * A shared do-nothing layout callback, used as the default onTextLayout of RichText.
 */
package app.textfield

import androidx.compose.ui.text.TextLayoutResult

internal object IgnoreTextLayout : (TextLayoutResult) -> Unit {
    override fun invoke(it: TextLayoutResult) {}
}
