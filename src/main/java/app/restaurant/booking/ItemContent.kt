/*
 * Packages one booking output and everything needed to draw it into a composable function object.
 * When invoked, it hands these to BookRestaurantScreen.ResultView. Holding the arguments as fields
 * lets the content be passed on as a plain composable lambda.
 */
package app.restaurant.booking

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.booking.BookingFlow
import controller.ScreenController

class ItemContent(
    private val item: BookingFlow.Output,
    private val state: ScreenController,
    private val uri: Uri,
    private val enabled: Boolean,
    private val modifier: Modifier,
    private val actions: BookingFlow.Style,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        BookRestaurantScreen.ResultView(
            item = item,
            state = state,
            uri = uri,
            enabled = enabled,
            modifier = modifier,
            actions = actions,
        )
    }
}
