/*
 * Composable function object that captures one booking output section with its controller, URI,
 * enabled flag and style. It draws them through BookRestaurantScreen.ResultSection each time it is
 * invoked.
 */
package app.restaurant.booking

import android.net.Uri
import androidx.compose.runtime.Composable
import app.booking.BookingFlow
import controller.ScreenController

class ItemDetail(
    private val item: BookingFlow.Output.Section,
    private val state: ScreenController,
    private val uri: Uri,
    private val enabled: Boolean,
    private val actions: BookingFlow.Style,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        BookRestaurantScreen.ResultSection(
            item = item,
            state = state,
            uri = uri,
            enabled = enabled,
            actions = actions,
        )
    }
}
