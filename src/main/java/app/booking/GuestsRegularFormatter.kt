/*
 * Fills the regular-guests confirmation string resource with an already formatted currency text.
 */
package app.booking

import com.renmedex.R
import app.localization.Strings
import app.localization.context as appContext

internal class GuestsRegularFormatter(
    private val receiver: Strings.Booking.Confirm,
) : (String) -> String {

    override fun invoke(currencyFormatter: String): String {
        val context = appContext
        val string = context?.getString(
            R.string.l_booking_confirm_guestsRegular,
            currencyFormatter
        )
        // An empty string is returned when no app context is set, so callers never receive null.
        return string ?: ""
    }
}
