/*
 * Adapts a filter-state transform into a SearchData transform. It rebuilds the current filter
 * state from the search data, applies the transform, and stores the resulting selection as the
 * cuisines list.
 */
package app.filter

import app.domain.Cuisine
import app.domain.SearchData
import datefilter.ListFilter
import datefilter.SelectOptionAction

class CuisinesSelectionUpdater(private val transform: (ListFilter.State) -> ListFilter.State) :
    (SearchData) -> SearchData {
    override fun invoke(s: SearchData): SearchData {
        val params = s.searchParameters
        val currentState = cuisinesFilterState(s)
        val newState = transform(currentState)
        // An option whose id matches no Cuisine constant's name is dropped, so the stored list can
        // be shorter than the selection.
        val cuisines = newState.selected.mapNotNull { option ->
            Cuisine.values().firstOrNull { it.name == option.id }
        }
        val searchParameters = params.copy(cuisines = cuisines)
        return s.copy(searchParameters = searchParameters)
    }
}
