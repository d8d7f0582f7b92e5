/*
 * Base view model for bottom-style screens whose output is a clearable header, screen-specific
 * content and a submit button, and whose single result is Submit.
 */
package datefilter

import app.buttonstyle.ButtonProperties
import app.buttonstyle.ButtonStyle2
import app.style2.Padding
import app.textfield.ClearableProperties
import app.viewmodel.AbstractViewModel
import app.viewmodel.ViewModelEvent
abstract class Screen<Content, Event : ViewModelEvent> : AbstractViewModel<Screen.Output<Content, Event>, Event, Screen.ScreenResult>(
) {
    data class Output<Content, Event>(
        val header: ClearableProperties<Event>,
        val content: Content,
        val submitButton: ButtonProperties<Event>
    )

    sealed class ScreenResult {
        object Submit : ScreenResult()
    }

    /**
     * Layout settings for such a screen; vertical spacing defaults to 24.
     */
    data class Style(
        val padding: Padding,
        val verticalSpacing: Int = 24,
        val submitButtonStyle: ButtonStyle2
    )
}
