/*
 * Turns each model snapshot from upstream into one price range filter state, using the search data
 * found at appData.state.search. A null snapshot or missing link passes null to
 * priceRangeFilterState. Collection simply wraps the downstream collector, so states follow
 * upstream order one for one.
 */
package app.filter

import app.domain.ModelData
import datefilter.RangeFilter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PriceRangeFilterFlow(private val upstream: Flow<ModelData?>) :
    Flow<RangeFilter.State> {

    private class PriceRangeFilterCollector(private val downstream: FlowCollector<RangeFilter.State>) :
        FlowCollector<ModelData?> {
        override suspend fun emit(value: ModelData?) {
            downstream.emit(priceRangeFilterState(value?.appData?.state?.search))
        }
    }

    override suspend fun collect(collector: FlowCollector<RangeFilter.State>) {
        upstream.collect(PriceRangeFilterCollector(collector))
    }
}
