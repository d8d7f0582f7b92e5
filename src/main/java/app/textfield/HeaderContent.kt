/*
 * Closed set of header contents, where a plain title is the only kind so far.
 */
package app.textfield

sealed class HeaderContent {
    data class TitleContent(val title: String) : HeaderContent() {
        override fun toString(): String =
            "Title(title=$title)"
    }
}
