/*
 * Renders the booking-selection part of the account sheet from a BookingOutput. It branches on the
 * output's bookingSelection. With no selection it shows a localized no-booking message. For a
 * recommendation it shows a tappable summary row with a title, a subtitle, a colored footer and a
 * chevron. Tapping the row sends the recommendation's onClick event to the event handler taken
 * from the composition.
 */
package app.restaurant.booking

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.booking.RestaurantBookingContract.BookingOutput
import app.booking.RestaurantBookingContract.BookingOutput.BookingSelection
import app.localization.context
import app.reservation.ui.LocalEventHandler
import app.textfield.RichText
import app.details.StyledText
import app.ui.component.Style
import ui.roundedrect.ColorToken
import ui.roundedrect.TextStyleToken
import app.style.styleOf
import app.theme.resolveColor
import email.parse
import com.renmedex.R

object AccountSheet {
    @Composable
    fun AccountContent(
        output: BookingOutput,
        modifier: Modifier = Modifier,
        goToAccount: () -> Unit,
        goToProfileImage: () -> Unit,
        goToSubscription: () -> Unit,
        goToSignIn: () -> Unit,
        goToRegister: () -> Unit,
    ) {
        // The handler is read here, in composable scope, because the clickable lambda below is not
        // composable and cannot read LocalEventHandler.current itself.
        val eventHandler = LocalEventHandler.current
        Column(
            modifier = modifier.padding(12.dp).fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Copying the property into a local val lets the `is Recommendation` branch smart-cast
            // it, including inside the click lambda. Any other selection subtype falls into the
            // empty else branch and draws nothing inside the padded column.
            val selection = output.bookingSelection
            when (selection) {
                BookingSelection.NoSelection -> {
                    Row(modifier = Modifier.fillMaxWidth()) {
                        // When no context is available the text falls back to an empty string, so
                        // an empty rich text is drawn instead of the call failing.
                        val text = context?.getString(R.string.l_restaurants_detail_bookingSelection_noBooking) ?: ""
                        RichText(text.parse(
                            TextStyleToken.BODY,
                            ColorToken.PRIMARY_LABEL
                        ))
                    }
                }

                is BookingSelection.Recommendation -> {
                    // The whole row is the tap target. The event is forwarded with a null second
                    // argument.
                    Row(
                        modifier = Modifier.fillMaxWidth().clickable { eventHandler.handle(selection.onClick, null) },
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The title, subtitle and footer are stacked with 4dp between them, left
                        // of the chevron that SpaceBetween pushes to the far edge.
                        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                            StyledText(
                                text = selection.title,
                                style = styleOf(TextStyleToken.BODY_S_STRONG, ColorToken.PRIMARY_LABEL),
                            )
                            StyledText(
                                text = selection.subtitle,
                                style = styleOf(TextStyleToken.BODY_S_DEFAULT, ColorToken.PRIMARY_LABEL),
                            )
                            // The footer takes its color from the selection data rather than from
                            // a fixed color token, while still using the strong small body text
                            // style.
                            StyledText(
                                text = selection.footer.value,
                                style = Style(TextStyleToken.BODY_S_STRONG.toTextStyle(), selection.footer.color),
                            )
                        }
                        // The chevron is decorative, so its null contentDescription keeps screen
                        // readers from announcing it. Its tint is resolved from the theme's TINT
                        // token.
                        Icon(
                            painter = painterResource(R.drawable.ic_baseline_chevron_right_24),
                            contentDescription = null,
                            tint = resolveColor(ColorToken.TINT.toThemeColor()),
                        )
                    }
                }

                else -> {}
            }
        }
    }
}
