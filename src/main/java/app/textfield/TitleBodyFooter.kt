/*
 * Holds title and body text with an optional footer, with a custom toString.
 */
package app.textfield

data class TitleBodyFooter(
    val title: String,
    val body: String,
    val footer: String?
) {
    override fun toString(): String = "Properties(title=$title, body=$body, footer=$footer)"
}
