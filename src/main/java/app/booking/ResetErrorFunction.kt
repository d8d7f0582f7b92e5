/*
 * Rebuilds the parameters from only coordinates and query, so every other field drops back to the
 * constructor's defaults.
 */
package app.booking

import api.RestaurantsApi

object ResetErrorFunction : (RestaurantsApi.SearchParameters) -> RestaurantsApi.SearchParameters {
    override fun invoke(state: RestaurantsApi.SearchParameters): RestaurantsApi.SearchParameters {
        return RestaurantsApi.SearchParameters(coordinates = state.coordinates, query = state.query)
    }
}
