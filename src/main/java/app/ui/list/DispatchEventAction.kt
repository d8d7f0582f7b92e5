/*
 * Click callback: each invocation looks up the option at index and sends its onClick event to the
 * sink.
 */
package app.ui.list

import app.viewmodel.ViewModelEvent
import app.reservation.ui.EventHandler
import app.textfield.OptionListProperties

class DispatchEventAction<Event: ViewModelEvent>(
    val sink: EventHandler<Event?>,
    val state: OptionListProperties<Event>,
    val index: Int
) : () -> Unit {

    override fun invoke() {
        val event = state.options[index].onClick
        sink.handle(event, null)
    }
}
