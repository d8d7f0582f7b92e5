/*
 * Builds a booking's info block: a full-width column on the grouped background that may open with
 * a reservation banner and always ends with the restaurant's info card. The banner appears only
 * when the booking carries a reservation string. Without one, the card sits at the top of the
 * column.
 */
package app.availability.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.theme.resolveColor
import androidx.compose.ui.unit.dp
import app.booking.RestaurantBookingContract.BookingOutput
import app.textfield.RichText
import app.ui.actions.ListCardContent
import email.parse
import ui.roundedrect.ColorToken
import ui.roundedrect.TextStyleToken
import androidx.compose.ui.res.colorResource

class InfoSectionContent(private val item: BookingOutput) {
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(resolveColor(ColorToken.BACKGROUND_GROUPED.toThemeColor())),
            verticalArrangement = Arrangement.spacedBy(0.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // A null reservation skips the banner row entirely, including its secondary-tint
            // background.
            item.reservation?.let { str ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(resolveColor(ColorToken.SECONDARY_TINT.toThemeColor())),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // The reservation text is parsed in caption style with the background colour
                    // token, drawn on the secondary-tint row and inset by 4dp on every side.
                    RichText(
                        str.parse(TextStyleToken.CAPTION, ColorToken.BACKGROUND),
                        modifier = Modifier.padding(4.dp)
                    )
                }
            }
            // Rendered whether or not a reservation banner came before it.
            ListCardContent.ListCard(item.restaurantInfo)
        }
    }
}
