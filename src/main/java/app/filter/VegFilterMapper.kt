/*
 * Applies a list filter transformation to search data. The current veg option is turned into a
 * list state and run through the transform. The first selected option whose id equals a veg option
 * enum name becomes the new veg option, or null if none matches.
 */
package app.filter

import api.RestaurantsApi
import app.domain.SearchData
import datefilter.ListFilter
import datefilter.SelectOptionAction

/**
 * Maps the [ListFilter.State] to the domain state.
 */
class VegFilterMapper(
    private val transform: (ListFilter.State) -> ListFilter.State,
) : (SearchData) -> SearchData {
    override operator fun invoke(prev: SearchData): SearchData {
        val searchParameters = prev.searchParameters
        val next = prev.toVegListState()
        val vegOptions = transform(next)
        return prev.copy(
            searchParameters = searchParameters.copy(
                vegOptions = vegOptions
                    .selected.mapNotNull { option ->
                        RestaurantsApi.SearchParameters.VegOptions.values().find { it.name == option.id }
                    }.firstOrNull()
            )
        )
    }
}
