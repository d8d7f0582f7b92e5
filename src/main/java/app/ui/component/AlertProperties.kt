/*
 * Describes an alert as an optional title and message, a list of buttons that each hold an
 * optional Event, and a cancel label.
 */
package app.ui.component

data class AlertProperties<Event>(
    val title: String?,
    val message: String?,
    val buttons: List<Button<Event>>,
    val cancelLabel: String
) {
    data class Button<Event>(
        val label: String,
        val onClick: Event?,
        val role: Int = 0
    ) {
    }

    /**
     * Prints under the name Properties rather than AlertProperties.
     */
    override fun toString(): String =
        "Properties(title=$title, message=$message, buttons=$buttons, cancelLabel=$cancelLabel)"
}
