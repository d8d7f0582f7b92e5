/*
 * Wraps a single text string, which toString prints as Properties.
 */
package app.textfield

data class TextProperties2(
    val text: String,
) {
    override fun toString(): String = "Properties(text=$text)"
}
