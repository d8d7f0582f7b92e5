/*
 * Filter dismiss handler that clears filterState at once, then launches SheetHideCoroutine in
 * scope.
 */
package app.restaurant

import androidx.compose.runtime.MutableState
import contracts.RestaurantListContract.Sheet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import h0.o0_2

class SheetHideAction(
    private val sheetState: o0_2,
    private val filterState: MutableState<Sheet.Filter?>,
    private val scope: CoroutineScope
) : () -> Unit {
    override fun invoke() {
        filterState.value = null
        // Each call launches a new coroutine, and repeated calls are not merged, so two calls
        // start two runs.
        scope.launch { SheetHideCoroutine(sheetState).run() }
    }
}
