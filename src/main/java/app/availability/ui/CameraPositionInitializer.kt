/*
 * Builds the map's starting camera state, centred on the booking's location when one is set and on
 * the supplied fallback coordinates otherwise.
 */
package app.availability.ui

import app.booking.RestaurantBookingContract

import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState

class CameraPositionInitializer(
    private val state: RestaurantBookingContract.BookingOutput,
    private val location: LatLng,
) : () -> CameraPositionState {
    override operator fun invoke(): CameraPositionState {

        val initialCameraPosition = CameraPositionState().apply {
            position = CameraPosition(
                state.location.takeIf { it != null }?.let {
                    LatLng(it.latitude, it.longitude)
                } ?: location,

                13.0f,
                0f,
                0f
            )
        }

        return initialCameraPosition
    }
}
