/*
 * Draws a booking's address row: a directions icon and the booking's address as rich text. The two
 * sit 4dp apart and are centred on each other vertically, so a taller line of text keeps the icon
 * level with its middle.
 */
package app.availability.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.theme.resolveColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.booking.RestaurantBookingContract.BookingOutput
import app.textfield.RichText
import com.renmedex.R
import email.parse
import ui.roundedrect.ColorToken
import ui.roundedrect.TextStyleToken
import androidx.compose.ui.res.colorResource

class DirectionsButton(private val item: BookingOutput) {
    @Composable
    operator fun invoke(rowScope: RowScope) {
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The null content description marks the icon as decorative, so screen readers
            // announce only the address beside it.
            Icon(
                painter = painterResource(R.drawable.ic_baseline_directions_24),
                contentDescription = null,
                tint = resolveColor(ColorToken.TINT.toThemeColor()),
            )

            // The raw address goes through parse with the footnote style token before RichText
            // draws it.
            RichText(item.address.parse(TextStyleToken.FOOTNOTE))
        }
    }
}
