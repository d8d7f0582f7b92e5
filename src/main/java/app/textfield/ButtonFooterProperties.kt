/*
 * Pairs button properties with a footer string; the event type must be a ViewModelEvent.
 */
package app.textfield

import app.buttonstyle.ButtonProperties
import app.viewmodel.ViewModelEvent

data class ButtonFooterProperties<out Event : ViewModelEvent>(
    val button: ButtonProperties<Event>,
    val footer: String,
) {
    override fun toString(): String = "Properties(button=$button, footer=$footer)"
}
