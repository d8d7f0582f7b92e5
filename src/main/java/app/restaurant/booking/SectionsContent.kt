/*
 * Composable function object that draws a list of booking output sections in list order, one
 * BookRestaurantScreen.ResultSection per section. All sections share the captured controller, URI
 * and enabled flag.
 */
package app.restaurant.booking

import android.net.Uri
import androidx.compose.runtime.Composable
import app.booking.BookingFlow
import controller.ScreenController

class SectionsContent(
    private val composerState: ScreenController,
    private val uri: Uri,
    private val enabled: Boolean,
) : @Composable (List<BookingFlow.Output.Section>) -> Unit {
    @Composable
    override fun invoke(sections: List<BookingFlow.Output.Section>) {
        // An empty list draws nothing.
        sections.forEach { section ->
            BookRestaurantScreen.ResultSection(
                item = section,
                state = composerState,
                uri = uri,
                enabled = enabled,
            )
        }
    }
}
