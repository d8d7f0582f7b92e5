/*
 * Function object that resets the shared refresh-signal state to null when invoked.
 */
package app.restaurant.booking

import androidx.compose.runtime.MutableState
import app.booking.BookingFlow

class ClearSelection(private val selection: MutableState<BookingFlow.Signal.Refresh?>) : () -> Unit {
    override fun invoke() {
        selection.value = null
    }
}
