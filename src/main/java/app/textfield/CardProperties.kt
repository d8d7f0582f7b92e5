/*
 * Content for a card: a required title, and an optional image, body and button typed by the event
 * it sends.
 */
package app.textfield

import app.buttonstyle.ButtonProperties

data class CardProperties<Event>(
    val image: ImageProperties2?,
    val title: String,
    val body: String?,
    val button: ButtonProperties<Event>?
) {
    override fun toString(): String =
        "Properties(image=$image, title=$title, body=$body, button=$button)"
}
