package app.reservation

import android.content.Context
import app.reservations.ReservationsState
import app.util.openInMaps

/**
 * Click handler that opens item.location through openInMaps with the held context.
 */
class OpenReservationAction(
    private val item: ReservationsState.Output.ReservationItem.Reservation,
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        openInMaps(item.location, context)
    }
}
