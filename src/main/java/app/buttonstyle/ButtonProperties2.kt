/*
 * Holds a primary button and an optional secondary one, each pairing its ButtonProperties with a
 * BadgeTone. It looks up the theme's big-button style for the secondary from that tone.
 */
package app.buttonstyle

import app.theme.AppTheme
import ui.roundedrect.BadgeTone

/**
 * @param secondaryButton Can be omitted if not needed.
 */
data class ButtonProperties2<Event : Any>(
    val primaryButton: ButtonProperties2.Button<Event>,
    val secondaryButton: ButtonProperties2.Button<Event>?
) {
    constructor(primaryButton: ButtonProperties<Event>,
                secondaryButton: ButtonProperties<Event>? = null)
        : this(Button(primaryButton), secondaryButton?.let { Button(it) })

    fun resolveSecondaryStyle(style: ButtonList): ButtonStyle2? {
        // Null when there is no secondary button, so callers draw nothing for it.
        return secondaryButton?.let { button ->
            AppTheme.buttons.getBigButtonStyle(button.status)
        }
    }

    override fun toString(): String =
        "Properties(primaryButton=$primaryButton, secondaryButton=$secondaryButton)"

    data class Button<Event : Any>(
        val properties: ButtonProperties<Event>,
        /** Used to pick a [ButtonStyle2] for the button. */
        val status: BadgeTone = BadgeTone.TINT
    )
}
