package app.reservation

import androidx.compose.foundation.lazy.LazyListScope
import app.reservations.ReservationsState

/** Fills the lazy column with either the empty-state item or one item per reservation. */
fun LazyListScope.reservationItems(section: ReservationsState.Output) {
    val items = section.state
    // Empty yields one item, Items yields items.size items (none for an empty list),
    // and any other state leaves the list blank.
    if (items is ReservationsState.Output.ContentState.Empty) {
        item { HeaderItemContent(items) }
    } else if (items is ReservationsState.Output.ContentState.Items) {
        items(items.items.size) { index -> SectionItemsContent(items, index) }
    }
}
