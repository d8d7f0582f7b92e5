/*
 * Back handler for the detail view that, unlike SheetHideAction, clears nothing itself and leaves
 * both steps to SheetResetCoroutine.
 */
package app.restaurant

import androidx.compose.runtime.MutableState
import contracts.RestaurantListContract.Sheet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import h0.o0_2

class SheetResetAction(
    private val sheetState: o0_2,
    private val searchAreaState: MutableState<Sheet.RestaurantDetail?>,
    private val scope: CoroutineScope
) : () -> Unit {
    override fun invoke() {
        // The detail state stays set until this launched coroutine first runs.
        scope.launch { SheetResetCoroutine(sheetState, searchAreaState).run() }
    }
}
