/*
 * Renders one reservation as a card with two parts: a 120 dp photo banner and, below it, a text
 * and actions section. The banner shows a date badge and overlays the discount, party size and
 * time. The lower section shows the restaurant name and address, a directions button, an options
 * tooltip and, when the reservation has calendar info, a calendar row. The banner reports its own
 * width through onSizeChanged into remembered state, and the next recomposition uses that width to
 * pick a stacked or a bottom-bar layout for the details. Clicks go to OpenReservationAction and
 * AddToCalendarAction, both built from the reservation and the current Android context.
 */
package app.reservation

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import app.buttonstyle.ButtonProperties
import app.buttonstyle.GradientButton
import app.buttonstyle.Tooltip
import ui.roundedrect.ButtonShape
import ui.roundedrect.ButtonToken
import ui.roundedrect.ColorToken
import ui.roundedrect.TextStyleToken
import app.localization.Strings
import app.localization.reservationsListDirections
import app.reservations.ReservationsState
import app.viewmodel.ViewModelEvent
import coil.compose.rememberAsyncImagePainter
import email.parse
import app.textfield.ImageSource
import app.textfield.RichText
import crypto.MiscHelpers
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.ui.res.painterResource

/**
 * Reads every displayed value straight from the reservation item and keeps only one piece of local
 * state, the measured banner size.
 */
@Composable
fun ReservationContent(reservation: ReservationsState.Output.ReservationItem.Reservation, modifier: Modifier = Modifier) {
    // Padding is applied on the start, top and end only, so the card gets no bottom padding of its
    // own.
    Card(
        modifier = modifier.padding(start = 8.dp, top = 8.dp, end = 8.dp),
        elevation = 8.dp
    ) {
        // The size starts at 0 x 0, so the first frame is always compact. IntSize is in pixels, so
        // the 320 threshold below is in pixels, not dp. For example, a banner measured at 1080 px
        // wide switches to the bottom-bar layout on the next recomposition.
        var size by remember { mutableStateOf(IntSize(0, 0)) }
        // Narrow cards stack the details vertically instead of in a bottom bar
        val isCompact = size.width < 320
        Column(verticalArrangement = Arrangement.spacedBy(0.dp)) {
            // The size callback sits on this banner Box, so only the banner's width drives the
            // layout choice, and every size change writes state and triggers recomposition. Box
            // draws its children in order, so the image is drawn first, then the details overlay,
            // then the badge on top.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .onSizeChanged { size = it }
                    .height(120.dp)
            ) {
                // The image has no content description, and Crop fills the whole 120 dp banner
                // even if this cuts off the image's edges.
                Image(
                    painter = rememberAsyncImagePainter(reservation.imageUrl),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
                Column(
                    modifier = Modifier.fillMaxSize(),
                    horizontalAlignment = Alignment.End
                ) {
                    // Both branches pass the same three values to showReservationDetails and
                    // differ only in gradient direction and in how the details are arranged.
                    if (isCompact) {
                        // The horizontal gradient runs from transparent on the left to half-opaque
                        // black on the right, darkening the side where the details are aligned.
                        Row(
                            modifier = Modifier.background(
                                Brush.horizontalGradient(
                                    listOf(Color.Black.copy(alpha = 0f), Color.Black.copy(alpha = 0.5f))
                                )
                            ),
                            horizontalArrangement = Arrangement.End,
                            verticalAlignment = Alignment.Bottom
                        ) {
                            // Bottom-aligned spacing of 12 dp stacks the details against the lower
                            // edge of the banner.
                            Column(
                                modifier = Modifier
                                    .fillMaxHeight()
                                    .padding(8.dp),
                                verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.Bottom)
                            ) {
                                // The discount value is passed as the title parameter.
                                showReservationDetails(
                                    title = reservation.discount,
                                    numberOfPeople = reservation.numberOfPeople,
                                    time = reservation.time
                                )
                            }
                        }
                    } else {
                        // The vertical gradient darkens toward the bottom, behind the
                        // right-aligned row of details.
                        Column(
                            modifier = Modifier
                                .fillMaxSize()
                                .background(
                                    Brush.verticalGradient(
                                        listOf(Color.Black.copy(alpha = 0f), Color.Black.copy(alpha = 0.5f))
                                    )
                                )
                                .height(56.dp),
                            verticalArrangement = Arrangement.Bottom,
                            horizontalAlignment = Alignment.End
                        ) {
                            // Spacing of 12 dp aligned to End places the details side by side
                            // against the right edge.
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(8.dp),
                                horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.End)
                            ) {
                                showReservationDetails(
                                    title = reservation.discount,
                                    numberOfPeople = reservation.numberOfPeople,
                                    time = reservation.time
                                )
                            }
                        }
                    }
                }

                // Badge drawn over the image
                Row(modifier = Modifier.padding(12.dp)) {
                    // The badge is a fixed 96 dp wide. The clip and the border use the same 4 dp
                    // rounded shape, so the white outline follows the clipped corners.
                    Row(
                        modifier = Modifier
                            .clip(RoundedCornerShape(4.dp))
                            .width(96.dp)
                            .border(1.dp, Color.White, RoundedCornerShape(4.dp)),
                        verticalAlignment = Alignment.Bottom
                    ) {
                        // The weekday, the day and the month strip are stacked top to bottom and
                        // centred horizontally.
                        Column(
                            verticalArrangement = Arrangement.SpaceEvenly,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // Each date part is turned into styled text by parse, using a text
                            // style token and a colour token. The weekday and the day use the
                            // colour for text on a coloured background.
                            RichText(
                                reservation.weekDay.parse(TextStyleToken.BODY, ColorToken.TEXT_ON_COLORED_BACKGROUND)
                            )
                            RichText(
                                reservation.day.parse(TextStyleToken.BOLD_TITLE, ColorToken.TEXT_ON_COLORED_BACKGROUND)
                            )
                            // The month sits on a full-width white strip, so it uses the colour
                            // token for text on a light background instead.
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .background(Color.White),
                                horizontalArrangement = Arrangement.Center,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                RichText(
                                    reservation.month.parse(TextStyleToken.FOOTNOTE, ColorToken.TEXT_ON_LIGHT_BACKGROUND),
                                    modifier = Modifier.padding(4.dp)
                                )
                            }
                        }
                    }
                }
            }

            // The text and actions section below the banner, with 12 dp padding and 8 dp between
            // its items.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(12.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // The restaurant name wraps to at most three lines.
                RichText(
                    reservation.restaurant.parse(TextStyleToken.HEADLINE_BOLD, ColorToken.PRIMARY_LABEL),
                    maxLines = 3
                )
                // Setting minLines and maxLines to the same value gives the address exactly three
                // lines of height. A one-line address still reserves that space, and a longer one
                // is cut at three lines.
                RichText(
                    reservation.address.parse(TextStyleToken.CAPTION, ColorToken.SECONDARY_LABEL),
                    maxLines = 3,
                    minLines = 3
                )
                Row(
                    modifier = Modifier.padding(top = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The context is read once here and captured by the directions click action.
                    val context = LocalContext.current
                    // The button takes its label from the localized strings and its icon from the
                    // key that MiscHelpers provides. The click is handled by
                    // OpenReservationAction, built for this reservation.
                    GradientButton(
                        ButtonProperties<ViewModelEvent>(
                            text = Strings.reservations.list.reservationsListDirections,
                            icon = ImageSource.FileImage(MiscHelpers.directionsKey),
                        ),
                        onClick = OpenReservationAction(reservation, context),
                        token = ButtonToken.PRIMARY_SMALL,
                    )
                    // The weighted spacer takes all free width and pushes the options button to
                    // the right edge.
                    Spacer(Modifier.weight(1f))
                    // The options button comes from the reservation item itself and is drawn with
                    // no background.
                    Tooltip(reservation.optionsButton, token = ButtonShape.NO_BACKGROUND_LARGE)
                }

                // When calendarEventInfo is null, nothing is drawn after the actions row: no
                // divider and no calendar row.
                reservation.calendarEventInfo?.let {
                    Divider()
                    // The row shows the event title. Its action receives the context read here,
                    // which works because let is inline and this lambda still runs in the
                    // composable scope.
                    CalendarEventRow(Modifier.padding(12.dp), it.title, AddToCalendarAction(reservation, LocalContext.current))
                }
            }
        }
    }
}
