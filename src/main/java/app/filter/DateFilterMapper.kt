/*
 * Applies a date filter transformation to search data. The current search is converted to a date
 * filter state and passed through the injected mapper. The resulting date and selected option
 * names are then written back into the search parameters.
 */
package app.filter

import app.domain.Restaurant
import app.domain.SearchData
import app.localization.displayName
import datefilter.StateMapper

/**
 * Used to apply the [datefilter.DateFilterHost.State] to the domain state.
 */
class DateFilterMapper(
    private val transform: StateMapper,
) : (SearchData) -> SearchData {
    override operator fun invoke(prev: SearchData): SearchData {
        val searchParameters = prev.searchParameters
        val next = transform(prev.toDateFilterState())
        // Each selected name is matched against the display names of every mealtime except
        // UNKNOWN; a name with no match makes first throw.
        return prev.copy(
            searchParameters = searchParameters.copy(
                availableDate    = next.date,
                mealtimes        = next.selectedOptions.map { name ->
                    Restaurant.Mealtime.values()
                        .filter { it != Restaurant.Mealtime.UNKNOWN }
                        .first { it.displayName == name }
                }
            )
        )
    }
}
