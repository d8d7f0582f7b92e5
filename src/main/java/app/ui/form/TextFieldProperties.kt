/*
 * Holds a text field's current text and placeholder, an optional label, and the event, if any,
 * sent when the text changes.
 */
package app.ui.form

import app.textfield.LabelProperties

data class TextFieldProperties<Event>(
    val label: LabelProperties? = null,
    val value: String,
    val placeholder: String,
    val valueChanged: Event?
) {
    override fun toString(): String =
        "Properties(label=$label, value=$value, placeholder=$placeholder, valueChanged=$valueChanged)"
}
