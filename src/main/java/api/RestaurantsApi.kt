/*
 * Defines suspending calls to fetch one restaurant by id, list all restaurants, suggest named
 * locations for a text query, or search by filters. Each result is an ApiResponse holding either
 * the data or a ServerError.
 */
package api

import app.domain.Coordinates
import app.domain.Cuisine
import app.domain.NamedLocation
import app.domain.Restaurant
import errors.ServerError
import kotlinx.datetime.LocalDate
import kotlinx.serialization.Serializable

interface RestaurantsApi {
    suspend fun getRestaurant(restaurantId: Int): ApiResponse<Restaurant, ServerError>

    suspend fun getSuggestions(query: String?): ApiResponse<List<NamedLocation>, ServerError>

    suspend fun getAllRestaurants(): ApiResponse<List<Restaurant>, ServerError>

    suspend fun searchRestaurants(search: SearchParameters): ApiResponse<List<Restaurant>, ServerError>

    /**
     * All fields default to null, so callers build a search by naming only the filters they use.
     */
    @Serializable
    data class SearchParameters(
        val coordinates: Coordinates? = null,
        val query: String? = null,
        val availableDate: LocalDate? = null,
        val mealtimes: List<Restaurant.Mealtime>? = null,
        val minDiscountPercentage: Int? = null,
        val minPriceCategory: Int? = null,
        val maxPriceCategory: Int? = null,
        val cuisines: List<Cuisine>? = null,
        val vegOptions: VegOptions? = null
    ) {
        // Marked serializable so it can be encoded as part of SearchParameters.
        @Serializable
        enum class VegOptions {
            VEGAN_FRIENDLY,
            VEGETARIAN_FRIENDLY,
        }
    }
}
