package app.reservation

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.buttonstyle.ButtonProperties
import app.buttonstyle.GradientButton
import app.details.StyledText
import app.icons.resolveDrawableId
import app.reservations.ReservationsState
import app.style.styleOf
import app.theme.resolveColor
import app.ui.ImageItem
import app.viewmodel.ViewModelEvent
import coil.compose.rememberAsyncImagePainter
import com.renmedex.R
import ui.roundedrect.ButtonToken
import ui.roundedrect.ColorToken
import ui.roundedrect.TextStyleToken

/**
 * Bottom sheet body for an active reservation: drag handle, header with time and restaurant,
 * image with caption, the detail rows and a link at the bottom.
 */
@Composable
fun ReservationDetailsSheet(content: ReservationsState.Output.ActiveReservation) {
    val modifier = Modifier
    // Passed to padding in the order 12, 6, 12, 12; smallSpacing is reused for the link row, so
    // changing it moves both.
    val smallSpacing = 6.dp
    val spacing = 12.dp
    val sectionSpacing = 16.dp

    // Outer column of the sheet
    Column(
        modifier = modifier.fillMaxWidth().padding(spacing, smallSpacing, spacing, spacing),
        verticalArrangement = Arrangement.spacedBy(0.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Drag handle row; DotsCanvasDrawer supplies what this full-width child draws.
        Row(modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center) {
            Canvas(modifier.fillMaxWidth(), onDraw = DotsCanvasDrawer)
        }

        // Header row: time, divider, restaurant and icon
        val reservation = content
        Row(
            modifier.padding(spacing),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            StyledText(reservation.timeTitle, styleOf(TextStyleToken.CALLOUT_BOLD, ColorToken.PRIMARY_LABEL))
            // sectionSpacing (16) also sets the gap of the body row below.
            Divider(modifier.size(1.dp, sectionSpacing))
            StyledText(reservation.title, styleOf(TextStyleToken.BODY, ColorToken.PRIMARY_LABEL))
            Spacer(modifier.weight(1f))
            Icon(
                painterResource(R.drawable.ic_qr_code),
                contentDescription = null,
                tint = resolveColor(ColorToken.TINT.toThemeColor())
            )
        }

        // Row holding the image column and the detail column
        Row(
            horizontalArrangement = Arrangement.spacedBy(sectionSpacing),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Image column
            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Remote image when a URL is present, otherwise the placeholder drawable
                val imageUrl = reservation.image
                val painter: Painter =
                    if (imageUrl != null) {
                        rememberAsyncImagePainter(imageUrl)
                    } else {
                        painterResource(reservation.imagePlaceholder.resolveDrawableId())
                    }
                // 40 is half of the 80 image size; change both together to keep the image round.
                val cornerRadius = 40.dp
                val smallGap = 4.dp
                Image(
                    painter,
                    contentDescription = null,
                    modifier = modifier
                        .size(80.dp)
                        .clip(RoundedCornerShape(cornerRadius))
                        .border(smallGap, resolveColor(ColorToken.TINT.toThemeColor()), RoundedCornerShape(cornerRadius)),
                    contentScale = ContentScale.Crop
                )
                val caption = reservation.imageFooter
                // With a null imageFooter no label is added and the image column holds only the
                // image.
                if (caption != null) {
                    StyledText(
                        caption,
                        styleOf(TextStyleToken.BODY_M_STRONG, ColorToken.SECONDARY_TINT),
                        modifier.padding(top = smallGap)
                    )
                }
            }

            // Detail column: six rows in a fixed order; there is no check for empty values, so
            // each field always gets a row.
            Column(
                verticalArrangement = Arrangement.spacedBy(spacing, Alignment.CenterVertically),
                horizontalAlignment = Alignment.Start
            ) {
                drawImageWithLabel(ImageItem("ic_calendar"), reservation.reservationNumber)
                drawImageWithLabel(ImageItem("ic_clock"), reservation.date)
                drawImageWithLabel(ImageItem("ic_location"), reservation.time)
                drawImageWithLabel(ImageItem("ic_duration"), reservation.numberOfPeople)
                drawImageWithLabel(ImageItem("ic_price"), reservation.name)
                drawImageWithLabel(ImageItem("ic_payment"), reservation.email)
            }
        }

        // Link row: the link opens the reservation's link URL through the UriHandler read here.
        Row(
            modifier.fillMaxWidth().padding(top = smallSpacing),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            val uriHandler = LocalUriHandler.current
            GradientButton(
                ButtonProperties<ViewModelEvent>(text = reservation.link.title, accessibilityLabel = null),
                token = ButtonToken.SMALL_LINK,
                onClick = CopyClickAction(uriHandler, reservation)
            )
        }
    }
}
