package app.reservation

import actions.openWith
import android.content.Context

/**
 * Click handler that opens item.location through openWith with the held context.
 */
class OpenReservationAction(
    private val item: ReservationCard,
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        item.location.openWith(context)
    }
}
