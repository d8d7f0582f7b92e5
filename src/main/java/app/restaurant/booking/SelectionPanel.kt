/*
 * Composable function object that shows EditProfileScreen and clears the shared refresh-signal
 * state when that screen is dismissed.
 */
package app.restaurant.booking

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import account.EditProfileScreen
import app.booking.BookingFlow

class SelectionPanel(
    private val selection: MutableState<BookingFlow.Signal.Refresh?>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Keying remember on the state keeps a single ClearSelection instance across
        // recompositions.
        EditProfileScreen(
            onDismiss = remember(selection) { ClearSelection(selection) },
        )
    }
}
