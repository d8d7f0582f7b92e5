/*
 * Rich text for a toggle, with optional toggle and click events that are both null by default.
 */
package app.textfield

import app.richtext.RichTextNode
import app.auth.AuthViewModel.AuthEvent

data class ToggleProperties<Event>(
    val text: RichTextNode,
    val toggleEvent: Event? = null,
    val clickEvent: Event? = null
) {
    override fun toString(): String =
        "Properties(text=$text, toggleEvent=$toggleEvent, clickEvent=$clickEvent)"
}
