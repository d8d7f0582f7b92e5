/*
 * Clears the search text by copying the parameters with query set to null, keeping every other
 * field as it was.
 */
package app.booking

import api.RestaurantsApi

object ClearStateFunction : (RestaurantsApi.SearchParameters) -> RestaurantsApi.SearchParameters {
    override fun invoke(state: RestaurantsApi.SearchParameters): RestaurantsApi.SearchParameters {
        return state.copy(query = null)
    }
}
