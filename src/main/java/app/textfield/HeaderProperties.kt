/*
 * Holds a header label, its value and an optional event to send on click, with a custom toString.
 */
package app.textfield

import app.viewmodel.ViewModelEvent


data class HeaderProperties<Event : ViewModelEvent>(
    val header: String,
    val value: String,
    val onClick: Event?
) {
    override fun toString(): String = "Properties(header=$header, value=$value, onClick=$onClick)"
}
