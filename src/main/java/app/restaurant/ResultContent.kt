package app.restaurant

import androidx.compose.runtime.Composable

import app.booking.SearchMapFeature.SearchMapState
import app.booking.SearchMapFeature.SearchMapStyle
import temporal.DateValue
import app.domain.Restaurant
import app.listing.PropertiesState
import app.listing.RestaurantList

/**
 * Label content is built from the state and display captured when this lambda is created.
 */
fun ResultContent(
    onItemClick: (Int, DateValue, List<Restaurant.Mealtime>) -> Unit, state: SearchMapState,
    display: SearchMapStyle
): @Composable (PropertiesState<*>) -> Unit = { result ->
    RestaurantList(
        result = result,
        labelContent = ItemLabelContent(state, display),
        onItemClick = onItemClick,
    )
}
