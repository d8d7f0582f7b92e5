/*
 * Adapts a flow of raw app model data into a flow of date filter states. On collection, each
 * upstream value goes to a wrapping collector that extracts the search data and emits its
 * converted date filter state downstream.
 */
package app.filter

import app.domain.ModelData
import datefilter.DateFilterHost
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow wrapper for converting the raw app state into a [DateFilterHost.State].
 */
class DateFilterFlow(
    private val upstream: Flow<ModelData?>
) : Flow<DateFilterHost.State> {
    override suspend fun collect(collector: FlowCollector<DateFilterHost.State>) {
        upstream.collect(DateFilterCollector(collector))
    }

    private class DateFilterCollector(private val collector: FlowCollector<DateFilterHost.State>) :
        FlowCollector<ModelData?> {
        override suspend fun emit(modelData: ModelData?) {
            // A null model, app data or state yields a null search, which is still converted and
            // emitted.
            val searchData = modelData?.appData?.state?.search
            collector.emit(searchData.toDateFilterState())
        }

    }
}
