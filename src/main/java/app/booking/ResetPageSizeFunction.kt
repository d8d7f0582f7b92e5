package app.booking

import api.RestaurantsApi

/**
 * Applying this twice brings back null but not other values: null becomes 50, 50 becomes null, and
 * 30 becomes null.
 */
object ResetPageSizeFunction : (RestaurantsApi.SearchParameters) -> RestaurantsApi.SearchParameters {
    // Toggles the minimum discount filter between unset and 50.
    override fun invoke(state: RestaurantsApi.SearchParameters): RestaurantsApi.SearchParameters {
        return state.copy(minDiscountPercentage = if (state.minDiscountPercentage == null) 50 else null)
    }
}
