/*
 * Wraps a single text string.
 */
package app.textfield

data class TextProperties(
    val text: String
) {
    override fun toString(): String =
        "Properties(text=$text)"
}
