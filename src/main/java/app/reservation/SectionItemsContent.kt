package app.reservation

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.reservations.ReservationsState

/** Lazy list item for one reservation entry; the last entry gets extra bottom padding. */
@Composable
fun SectionItemsContent(section: ReservationsState.Output.ContentState.Items, index: Int) {
    // reservationItems creates this with an item count of items.size, so index runs from 0 to
    // size - 1.
    val items = section.items[index]
    val modifier = Modifier.padding(bottom = if (index == section.items.size - 1) 12.dp else 0.dp)

    if (items is ReservationsState.Output.ReservationItem.ReservationStatus) {
        val status = items.status
        StatusCard(
            items.title,
            status.title,
            status.titleColor,
            status.subtitle,
            status.footer,
            modifier,
        )
    } else if (items is ReservationsState.Output.ReservationItem.Reservation) {
        ReservationContent(items, modifier)
    }
    // Any other item kind draws nothing.
}
