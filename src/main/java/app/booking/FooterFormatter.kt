package app.booking

import app.localization.Strings
import app.localization.context
import com.renmedex.R

/**
 * Formats the localized footer message of a finished booking.
 *
 * @property strings Booking.Finished localization this formatter is bound to
 */
class FooterFormatter(
    private val strings: Strings.Booking.Finished,
) : Function4<String, String, String, String, String> {

    /**
     * @param date First template argument
     * @param name Second template argument
     * @param phone Third template argument
     * @param email Fourth template argument
     * @return Formatted footer string, or an empty string if no context is available
     */
    override fun invoke(date: String, name: String, phone: String, email: String): String {
        // Arguments fill the template in the order date, name, phone, email. With no context
        // available the footer is an empty string rather than null.
        return context?.getString(R.string.l_booking_finished_footer, date, name, phone, email) ?: ""
    }
}
