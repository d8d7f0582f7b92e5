/*
 * Dismiss handler that clears the selected item at once, then launches SheetExpandCoroutine on the
 * sheet state.
 */
package app.restaurant

import androidx.compose.runtime.MutableState
import contracts.RestaurantListContract.Sheet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import h0.o0_2

class SheetDismissAction(
    private val sheetState: o0_2,
    private val selectedItemState: MutableState<Sheet.SelectedItem?>,
    private val scope: CoroutineScope,
) : () -> Unit {
    override fun invoke() {
        // The state is cleared synchronously, before the coroutine starts, so the content goes
        // away on the next recomposition.
        selectedItemState.value = null
        scope.launch {
            SheetExpandCoroutine(sheetState).run()
        }
    }
}
