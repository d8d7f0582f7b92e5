/*
 * Lifts a SearchParameters transform, such as ClearStateFunction or ResetErrorFunction, to
 * SearchData, replacing only searchParameters and keeping the rest unchanged.
 */
package app.booking

import api.RestaurantsApi
import app.domain.SearchData

class TransformStateFunction(val transform: (RestaurantsApi.SearchParameters) -> RestaurantsApi.SearchParameters) : (SearchData) -> SearchData {
    override fun invoke(searchData: SearchData): SearchData {
        return searchData.copy(searchParameters = transform(searchData.searchParameters))
    }
}
