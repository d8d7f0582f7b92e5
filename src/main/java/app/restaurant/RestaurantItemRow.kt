/*
 * Draws one list row, the item's title as clickable text followed by a divider.
 */
package app.restaurant

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import contracts.RestaurantSearchContract
import events.EventSink

@Composable
fun LazyItemScope.RestaurantItemRow(items: List<RestaurantSearchContract.Item>, eventSink: EventSink<RestaurantSearchContract.Action>, it: Int) {
    // it is the row index into items, and an index outside the list throws.
    val item = items[it]
    // clickable comes before padding, so the vertical padding lies inside the clickable area.
    Text(text = item.title, modifier = Modifier.clickable(onClick = RestaurantItemClickAction(eventSink, item)).padding(vertical = 4.dp))
    Divider()
}
