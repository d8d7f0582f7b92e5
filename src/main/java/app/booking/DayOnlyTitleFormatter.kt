/*
 * Builds the day-only booking title by filling the string resource with two values, in the order
 * given.
 */
package app.booking

import com.renmedex.R
import app.localization.Strings
import app.localization.context as appContext

internal class DayOnlyTitleFormatter(
    private val receiver: Strings.Booking.Title,
) : (String, String) -> String {

    override fun invoke(value1: String, value2: String): String {
        val context = appContext
        val string = context?.getString(
            R.string.l_booking_title_dayOnly,
            value1,
            value2
        )
        // With no app context set, the result is an empty string rather than a failure.
        return string ?: ""
    }
}
