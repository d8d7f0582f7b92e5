/*
 * A function object passed as the onClick for listItems, holding the handler, the button list, and
 * the dialog state and focus manager that ItemSelectAction also receives.
 */
package app.dialog2

import androidx.compose.ui.focus.FocusManager
import app.reservation.ui.EventHandler
import app.ui.component.AlertProperties
import app.viewmodel.ViewModelEvent
import com.vanpra.composematerialdialogs.MaterialDialogState

// Forwards the event of the clicked button and closes the dialog.
class ItemClickHandler(
    private val adapter: EventHandler<ViewModelEvent?>,
    private val items: List<AlertProperties.Button<ViewModelEvent>>,
    private val dialogState: MaterialDialogState,
    private val item: FocusManager
) : (Int, AlertProperties.Button<*>) -> Unit {
    override fun invoke(index: Int, button: AlertProperties.Button<*>) {
        // The event is looked up by row index in items rather than taken from the button argument,
        // so items must follow the rendered order.
        adapter.handle(items[index].onClick, null)
        dialogState.hide(item)
    }
}
