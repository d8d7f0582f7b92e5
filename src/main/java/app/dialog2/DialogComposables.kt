/*
 * Shows a modal list dialog built from AlertProperties, with an optional title and message, one
 * row per button and a single cancel button. A row click goes to ItemClickHandler, which sends
 * that button's event through the composition's EventHandler and then hides the dialog. The cancel
 * button only hides it, through ItemSelectAction. Both handlers share the same dialog state and
 * focus manager.
 */
package app.dialog2

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import app.reservation.ui.EventHandler
import app.reservation.ui.LocalEventHandler
import app.ui.component.AlertProperties
import app.viewmodel.ViewModelEvent
import com.vanpra.composematerialdialogs.MaterialDialog
import com.vanpra.composematerialdialogs.MaterialDialogState
import com.vanpra.composematerialdialogs.listItems
import com.vanpra.composematerialdialogs.message
import com.vanpra.composematerialdialogs.title
import app.theme.resolveColor
import ui.roundedrect.ColorToken

@Composable
fun <Event : ViewModelEvent> ShowDialog(
    dialogState: MaterialDialogState,
    properties: AlertProperties<Event>
) {
    // The focus manager is read once and handed to both handlers, so every way of closing the
    // dialog hides it through the same manager.
    val item =
        LocalFocusManager.current

    // Generic arguments are erased, so this cast and the later ones only change the static type. A
    // LocalEventHandler value that is not an EventHandler at all would throw ClassCastException
    // here.
    val adapter =
        LocalEventHandler.current as EventHandler<Event>

    MaterialDialog(
        dialogState = dialogState,
        buttons = {
            negativeButton(
                text = properties.cancelLabel,
                textStyle = TextStyle(
                    color = resolveColor(ColorToken.PRIMARY_LABEL.toThemeColor()),
                    fontSize = 14.sp
                ),
                onClick = ItemSelectAction(
                    state = dialogState,
                    item = item
                )
            )
        },
        content = {
            properties.title?.let { text ->
                title(text = text)
            }
            properties.message?.let { text ->
                message(text = text)
            }

            listItems(
                list = properties.buttons,
                onClick = ItemClickHandler(
                    adapter = adapter as EventHandler<ViewModelEvent?>,
                    items = properties.buttons as List<AlertProperties.Button<ViewModelEvent>>,
                    dialogState = dialogState,
                    item = item
                ),
                item = DialogItemHolder.itemContent
            )
        }
    )
}
