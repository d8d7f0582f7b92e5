/*
 * Builds the next-steps text for a reservation inside the respond time by filling the string
 * resource.
 */
package app.booking

import com.renmedex.R
import app.localization.Strings
import app.localization.context as appContext

internal class NextStepsTextFormatter(
    private val receiver: Strings.Booking.NextSteps.ReservationWithinRespondTime,
) : (String, String) -> String {

    override fun invoke(
        respondTime: String,
        reservationTime: String,
    ): String {
        val context = appContext
        // The respond time fills the first placeholder and the reservation time the second; an
        // empty string comes back without a context.
        val string = context?.getString(
            R.string.l_booking_nextSteps_reservationWithinRespondTime_text,
            respondTime,
            reservationTime
        )
        return string ?: ""
    }
}
