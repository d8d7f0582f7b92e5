/*
 * Adapts a range-filter transform into a SearchData transform. It derives the current price range
 * state from the search data, applies the transform, and copies the resulting "min" and "max"
 * selections into the search parameters.
 */
package app.filter

import app.domain.SearchData
import datefilter.StateUpdater

class PriceRangeSelectionUpdater(private val transform: StateUpdater) :
    (SearchData) -> SearchData {
    override fun invoke(s: SearchData): SearchData {
        val currentState = priceRangeFilterState(s)
        val newState = transform(currentState)

        val searchParams = s.searchParameters
        // A key absent from the new selection gives null, which clears that bound in the copied
        // parameters.
        val minPriceCategory: Int? = newState.selected["min"]?.toInt()
        val maxpriceCategory: Int? = newState.selected["max"]?.toInt()
        return s.copy(
            searchParameters = searchParams.copy(
                minPriceCategory = minPriceCategory,
                maxPriceCategory = maxpriceCategory
            )
        )
    }
}
