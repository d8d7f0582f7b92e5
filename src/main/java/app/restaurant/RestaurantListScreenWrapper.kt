/*
 * Passes the search state, modifier and handler unchanged to showSearchForm and adds no layout or
 * logic of its own.
 */
package app.restaurant

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import contracts.RestaurantSearchContract

@Composable
fun RestaurantListScreenWrapper(state: RestaurantSearchContract.State, modifier: Modifier, eventSink: RestaurantSearchContract.Handler) {
    showSearchForm(state, modifier, eventSink)
}
