package app.item

import app.buttonstyle.ButtonProperties

/**
 * One entry of an option group: a full-width button or a tappable text row.
 */
sealed class ItemProperties<out Event> {
    data class Button<out Event>(
        val button: ButtonProperties<Event>,
        val isPrimary: Boolean,
    ) : ItemProperties<Event>()

    data class Text<out Event>(
        val text: String,
        val action: Event?,
    ) : ItemProperties<Event>()
}
