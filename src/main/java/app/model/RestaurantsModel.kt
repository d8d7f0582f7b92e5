/*
 * Serves restaurants in two ways: one list cached in ModelData and observed through the shared
 * blocked cache, and direct API calls for search, suggestions and single restaurants.
 */
package app.model

import api.RestaurantsApi
import app.domain.ModelData
import errors.ServerError
import kotlin.time.Duration.Companion.hours

class RestaurantsModel(
    private val modelHelper: ModelHelper,
) {

    /**
     * The list is read from ModelData through RestaurantsAccessor, and the one-hour and
     * twelve-hour limits go to createBlockedCache.
     */
    private val restaurantCache = createBlockedCache(
        maxAge = 1.hours,
        keepDataForAtLeast = 12.hours,
        property = RestaurantsAccessor,
        name = "restaurants")

    /**
     * Passes refresh on together with this cache's fetch and update functions.
     */
    fun observeRestaurants(refresh: Boolean) = modelHelper.withBlockedCache(restaurantCache, refresh,
        RestaurantsFetchLambda,
        RestaurantsUpdater)

    suspend fun getRestaurantsFor(modifiedAfter: String?) = modelHelper.api.restaurants.getAllRestaurants()
    suspend fun searchRestaurants(searchParameters: RestaurantsApi.SearchParameters) = modelHelper.api.restaurants.searchRestaurants(searchParameters)
    suspend fun findLocations(query: String?) = modelHelper.api.restaurants.getSuggestions(query)
    /**
     * Wraps the single-restaurant request in a flow.
     */
    fun restaurantFlow(restaurantID: Int) = modelHelper.flowWithApi { modelHelper.api.restaurants.getRestaurant(restaurantID) }
}
