/*
 * Clears the detail state, then suspends on sheetState.b.i(), in that order within one coroutine.
 */
package app.restaurant

import androidx.compose.runtime.MutableState
import contracts.RestaurantListContract.Sheet
import h0.o0_2

class SheetResetCoroutine(private val sheetState: o0_2, private val searchAreaState: MutableState<Sheet.RestaurantDetail?>) {
    suspend fun run() {
        // Cleared before the suspending call, so it stays cleared even if that call is cancelled.
        searchAreaState.value = null
        sheetState.b.i()
    }
}
