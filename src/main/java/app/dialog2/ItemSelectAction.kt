/*
 * A function object used as the cancel button's onClick; it sends no event and only hides the
 * shared dialog state.
 */
package app.dialog2

import androidx.compose.ui.focus.FocusManager
import com.vanpra.composematerialdialogs.MaterialDialogState

// Closes the dialog.
class ItemSelectAction(
    private val state: MaterialDialogState,
    private val item: FocusManager
) : () -> Unit {
    override fun invoke() {
        state.hide(item)
    }
}
