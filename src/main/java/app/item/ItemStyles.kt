package app.item

import app.buttonstyle.ButtonStyle2
import app.textfield.ImageSource
import app.ui.component.Style

/**
 * Looks of option-group entries: primary and secondary buttons, and text rows with a trailing
 * icon.
 */
data class ItemStyles(
    val primary: ButtonStyle2,
    val secondary: ButtonStyle2,
    val content: Content,
) {
    data class Content(
        val style: Style,
        val icon: ImageSource,
    )
}
