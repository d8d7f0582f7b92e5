/*
 * Adds one lazy-list entry per item in state.items, each drawn by RestaurantItemRow.
 */
package app.restaurant

import androidx.compose.foundation.lazy.LazyListScope
import contracts.RestaurantSearchContract
import events.EventSink

fun LazyListScope.RestaurantLazyListContent(state: RestaurantSearchContract.State, eventSink: EventSink<RestaurantSearchContract.Action>) {
    val items = state.items
    // Row keys come from each item's id via RestaurantNameSelector, and the content type is null
    // for every row.
    items(items.size, IndexedItemKeyMapper(RestaurantNameSelector, items), SelectedItemAccessor(NullItemKeySelector, items)) { RestaurantItemRow(items, eventSink, it) }
}
