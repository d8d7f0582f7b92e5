/*
 * Describes an icon button for TooltipContent: its icon, accessibility label, state and optional
 * events. It is enabled with no events by default.
 */
package app.buttonstyle

import app.textfield.ImageSource

data class TooltipProperties<out Event> (
    val icon: ImageSource,
    val label: String = "",
    val state: ButtonState = ButtonState.ENABLED,
    val onPress: Event? = null,
    val onRelease: Event? = null,
    val onClick: Event? = null,
) {
    override fun toString(): String =
        "Properties(icon=$icon, label=$label, state=$state, onPress=$onPress, onRelease=$onRelease, onClick=$onClick)"
}
