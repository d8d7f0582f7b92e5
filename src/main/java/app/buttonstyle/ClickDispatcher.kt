/*
 * A click callback that first hands the event to the dispatcher with a null second argument, then
 * runs the optional onClick.
 */
package app.buttonstyle

import app.reservation.ui.EventHandler
import app.viewmodel.ViewModelEvent

internal class ClickDispatcher<Event : ViewModelEvent>(
    val dispatcher: EventHandler<Any>,
    val event: Event,
    val onClick: (() -> Unit)?,
) : () -> Unit {
    override fun invoke() {
        dispatcher.handle(event, null)
        onClick?.invoke()
    }
}
