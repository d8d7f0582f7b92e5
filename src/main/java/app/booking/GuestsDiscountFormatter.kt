package app.booking

import app.R
import app.localization.appContext

internal class GuestsDiscountFormatter(
    private val guestCount: Int,
) : (String) -> String {

    override fun invoke(guests: String): String {
        val context = appContext
        val string = context?.getString(
            R.string.l_booking_confirm_guestsDiscount,
            guests,
            ("$guestCount%")
        )
        return string ?: ""
    }
}
