/*
 * Returns a composable lambda that renders a RestaurantList from the given properties, with
 * ItemLabelContent for the same output and style as its content and with item clicks forwarded.
 */
package app.restaurant

import androidx.compose.runtime.Composable

import app.booking.SearchMapFeature
import kotlinx.datetime.LocalDate
import app.domain.Restaurant
import app.listing.PropertiesState
import app.listing.RestaurantList

fun ResultContent(
    onItemClick: (Int, LocalDate?, List<Restaurant.Mealtime>?) -> Unit, state: SearchMapFeature.Output,
    display: SearchMapFeature.Style
): @Composable (PropertiesState<SearchMapFeature.SearchMapEvent>) -> Unit = { result ->
    RestaurantList(
        properties = result,
        content = ItemLabelContent(state, display),
        onItemClick = onItemClick,
    )
}
