/*
 * Adds the search form's results to a lazy list, one tappable text row per result followed by a
 * divider. Taps go to the given event handler, which receives the result's own event and no value.
 */
package app.restaurant

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.booking.SearchFormFeature
import app.reservation.ui.EventHandler

/**
 * One row per found location; a tap sends the result's event (a result without one ignores taps).
 */
fun LazyListScope.searchFormItems(state: SearchFormFeature.Output, eventHandler: EventHandler<Any?>) {
    // Keying rows by id keeps each row's state with its result when the list changes. Ids must be
    // unique, because lazy lists reject duplicate keys.
    items(state.results, key = { it.id }) { result ->
        Text(
            result.name,
            Modifier
                .fillMaxWidth()
                .clickable(enabled = result.onClick != null) { eventHandler.handle(result.onClick, null) }
                .padding(vertical = 12.dp)
        )
        // Every row gets a divider below it, the last one included.
        Divider()
    }
}
