/*
 * Describes a toolbar by its header text and optional previous and next buttons, which share one
 * event type.
 */
package app.ui.model

import app.viewmodel.ViewModelEvent
import app.buttonstyle.ButtonProperties

data class ToolbarProperties<Event : ViewModelEvent>(
    val previousButton: ButtonProperties<Event>?,
    val nextButton: ButtonProperties<Event>?,
    val header: String
) {
    /**
     * The text is labelled Properties, not ToolbarProperties.
     */
    override fun toString(): String =
        "Properties(previousButton=$previousButton, nextButton=$nextButton, header=$header)"
}
