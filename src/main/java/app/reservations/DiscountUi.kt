/*
 * Maps a reservation's discount to a tint and a label. Values 1 through 100 get the success tint
 * and a percentage label. Zero, negative and above-100 values get the no-discount styling.
 */
package app.reservations

import app.domain.Reservation
import app.color.ThemeColor
import com.renmedex.R
import ui.roundedrect.ColorToken

fun discountTint(reservation: Reservation): ThemeColor = (when (reservation.discount) {
        in 1..100 -> ColorToken.SUCCESS
        else -> ColorToken.SECONDARY_TINT
    }).toThemeColor()

/**
 * If the localization context is null, the label is an empty string.
 */
fun discountText(reservation: Reservation): String = when (reservation.discount) {
    in 1..100 -> app.localization.context?.getString(R.string.l_reservations_list_discount_percentage, "${reservation.discount}%")
    else -> app.localization.context?.getString(R.string.l_reservations_list_discount_noDiscount)
} ?: ""
