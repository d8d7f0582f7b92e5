/*
 * Handles a map marker click by opening the booking's location in maps. The clicked marker itself
 * is never read.
 */
package app.availability.ui

import android.content.Context
import app.booking.RestaurantBookingContract.BookingOutput
import app.util.openInMaps
import com.google.android.gms.maps.model.Marker

class MarkerClickHandler(private val item: BookingOutput, private val context: Context) {
    operator fun invoke(it: Marker): Boolean {
        item.location?.let { openInMaps(it, context) }
        // Returning true marks the click as consumed, so the map skips its default marker
        // behaviour, even when the booking has no location.
        return true
    }

}
