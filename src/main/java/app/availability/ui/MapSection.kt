/*
 * Places one map marker at the given location's latitude and longitude. A click goes to a
 * MarkerClickHandler built from the booking, which opens the booking's own location rather than
 * the location passed here.
 */
package app.availability.ui

import android.content.Context
import androidx.compose.runtime.Composable
import app.booking.RestaurantBookingContract.BookingOutput
import app.domain.Location
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.MarkerState

class MapSection(
    private val location: Location,
    private val item: BookingOutput,
    private val context: Context,
) {
    @Composable
    operator fun invoke() {
        Marker(
            state = MarkerState(LatLng(location.latitude, location.longitude)),
            onClick = MarkerClickHandler(item, context)::invoke,
        )
    }
}
