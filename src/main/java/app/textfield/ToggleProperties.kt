package app.textfield

import app.auth.AuthViewModel.AuthEvent
import app.text.TextValue

data class ToggleProperties<Event>(
    val text: TextValue,
    val toggleEvent: Event? = AuthEvent.ResendCode as Event,
    val clickEvent: Event? = AuthEvent.Retry as Event
) {
    /**
     * Labeled Properties like CardProperties, so log output does not show which type it is.
     */
    override fun toString(): String =
        "Properties(text=$text, toggleEvent=$toggleEvent, clickEvent=$clickEvent)"
}
