/*
 * Fills the guests-discount string resource with the guest text and guestCount shown as a
 * percentage.
 */
package app.booking

import com.renmedex.R
import app.localization.context as appContext

internal class GuestsDiscountFormatter(
    private val guestCount: Int,
) : (String) -> String {

    override fun invoke(guests: String): String {
        val context = appContext
        // For guestCount 15 the second argument is the text 15%; without a context the result is
        // empty.
        val string = context?.getString(
            R.string.l_booking_confirm_guestsDiscount,
            guests,
            ("$guestCount%")
        )
        return string ?: ""
    }
}
