/*
 * Holds the text and the click event that TooltipText shows and dispatches.
 */
package app.buttonstyle

data class TextProperties<Event> (
    val text: String,
    val onClick: Event
) {
    override fun toString(): String = "Properties(text=$text, onClick=$onClick)"
}
