/*
 * Describes a text field's content and behavior as immutable data: its id, label, current value,
 * placeholders, optional accessory and focus-footer buttons, and optional events of the caller's
 * Event type.
 */
package app.textfield

import app.buttonstyle.ButtonProperties

/**
 * Every event field defaults to null and the icon to a system image, so a caller sets only what it
 * needs.
 */
data class TextFieldProperties<Event>(
    val id: String,
    val label: String,
    val value: String,
    val icon: ImageSource? = ImageSource.SystemImage(23),
    val placeholder: String,
    val focusPlaceholder: String? = null,
    val accessoryButton: ButtonProperties<Event>? = null,
    val clearOnFirstFocus: Boolean = false,
    val focusFooterButton: ButtonProperties<Event>? = null,
    val valueChanged: Event? = null,
    val submitEvent: Event? = null,
    val focusEvent: Event? = null,
) {
    override fun toString(): String =
        "Properties(id=$id, label=$label, value=$value, icon=$icon, placeholder=$placeholder, " +
            "focusPlaceholder=$focusPlaceholder, accessoryButton=$accessoryButton, " +
            "clearOnFirstFocus=$clearOnFirstFocus, focusFooterButton=$focusFooterButton, " +
            "valueChanged=$valueChanged, submitEvent=$submitEvent, focusEvent=$focusEvent)"
}
