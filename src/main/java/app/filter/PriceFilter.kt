package app.filter

import app.domain.ModelData
import app.localization.context
import app.model2.AppServices
import com.renmedex.R
import datefilter.RangeFilter
import datefilter.StateUpdater

/**
 * Domain state/model for price range filter.
 */
typealias PriceRangeFilterState = datefilter.RangeFilter.State

class PriceFilter(private val store: AppServices) :
    RangeFilter(
        title = context?.getString(R.string.l_search_filter_price_title) ?: "",
        ranges = listOf(
            RangeFilter.Range(
                rangeId = "min",
                name = context?.getString(R.string.l_search_filter_price_minimum) ?: "",
                options = priceOptions,
                defaultOptionId = "1"
            ),
            RangeFilter.Range(
                rangeId = "max",
                name = context?.getString(R.string.l_search_filter_price_maximum) ?: "",
                options = priceOptions,
                defaultOptionId = "4"
            )
        )
    ) {

    override fun initialState(): PriceRangeFilterState {
        val prev = (store.modelStore().current() as ModelData?)?.appData?.state?.search
        return PlanGroup.priceState(prev)
    }

    override fun stateFlow(): PriceRangeFilterFlow = PriceRangeFilterFlow(store.modelStore().flow())

    override fun dispatch(action: StateUpdater) {
        store.dispatch(PriceRangeSelectionUpdater(action))
    }

    override fun onRangeChanged(
        current: PriceRangeFilterState,
        changedRangeId: String
    ): PriceRangeFilterState {
        val min = current.selected["min"]?.toInt()
        val max = current.selected["max"]?.toInt()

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
        val priceOptions: List<RangeFilter.Option> = (1..4)
            .map { RangeFilter.Option(it.toString(), "$".repeat(it)) }
    }
}
