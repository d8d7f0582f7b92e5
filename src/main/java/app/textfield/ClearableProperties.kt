/*
 * Pairs a title with optional clear-button properties; null means no clear button is given.
 */
package app.textfield

import app.buttonstyle.ButtonProperties

data class ClearableProperties<Event>(
    val title: String,
    val clearButton: ButtonProperties<Event>?
) {
    override fun toString(): String =
        "Properties(title=$title, clearButton=$clearButton)"
}
