/*
 * Defines a price range filter backed by the app data store, with a minimum and a maximum range
 * over four price levels. The starting state is read from the store's current search. Updates go
 * to the store wrapped in a price range updater, and the state flow is built from the store's
 * model data. When a range change leaves the minimum above the maximum, the other bound is moved
 * to match the changed one.
 */
package app.filter

import app.localization.context
import app.model.AppDataStore
import com.renmedex.R
import datefilter.RangeFilter
import datefilter.StateUpdater
import app.domain.ModelData

/**
 * Domain state/model for price range filter.
 */
typealias PriceRangeFilterState = datefilter.RangeFilter.State

class PriceFilter(private val store: AppDataStore) :
    RangeFilter(
        id = context?.getString(R.string.l_search_filter_price_title) ?: "",
        ranges = listOf(
            RangeFilter.Range(
                id = "min",
                label = context?.getString(R.string.l_search_filter_price_minimum) ?: "",
                options = priceOptions,
                selectedOptionId = "1"
            ),
            RangeFilter.Range(
                id = "max",
                label = context?.getString(R.string.l_search_filter_price_maximum) ?: "",
                options = priceOptions,
                selectedOptionId = "4"
            )
        )
    ) {

    override val initialState: PriceRangeFilterState
        get() {
            val prev = store.modelData.value?.appData?.state?.search
            return priceRangeFilterState(prev)
        }

    /**
     * A new flow wrapper is created on each access, each reading the same store flow.
     */
    override val stateFlow: PriceRangeFilterFlow get() = PriceRangeFilterFlow(store.modelData)

    override fun dispatch(updater: StateUpdater) {
        store.updateState(PriceRangeSelectionUpdater(updater))
    }

    override fun onRangeChanged(
        current: PriceRangeFilterState,
        changedRangeId: String
    ): PriceRangeFilterState {
        val min = current.selected["min"]?.toInt()
        val max = current.selected["max"]?.toInt()

        // For example, raising min to 3 while max is 2 sets max to 3, and lowering max to 1 while
        // min is 2 sets min to 1.
        if (min != null && max != null && min > max) {
            //need to adjust the selected price
            val adjusted = if (changedRangeId == "min") {
                "max" to min.toString()
            } else {
                "min" to max.toString()
            }
            return RangeFilter.State.of(current.selected + adjusted)
        }

        return current
    }

    companion object {
        /**
         * Option ids run from 1 to 4, each labelled with that many dollar signs, so the defaults 1
         * and 4 span the full range.
         */
        val priceOptions: List<RangeFilter.Option> = (1..4)
            .map { RangeFilter.Option(it.toString(), "$".repeat(it)) }
    }
}
