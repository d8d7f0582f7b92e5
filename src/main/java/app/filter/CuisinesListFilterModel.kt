package app.filter

import app.domain.Cuisine
import app.domain.ModelData
import app.localization.context
import app.localization.cuisineName
import app.model2.AppServices
import app.result.AsyncResult
import com.renmedex.R
import datefilter.ListFilter
import datefilter.SelectOptionAction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOf

/**
 * Multi-select filter over every Cuisine. The title is empty when no context is available.
 */
class CuisinesListFilterModel(val viewModel: AppServices) :
    ListFilter(
        title = context?.getString(R.string.l_search_filter_cuisines_title) ?: "",
        isMultiselect = true
    ) {
    /**
     * Maps every model update, including null, to a filter state; values are neither filtered nor
     * deduplicated.
     */
    private class CuisinesFilterFlow(private val upstream: Flow<ModelData?>) :
        Flow<ListFilter.State> {
        private class CuisinesFilterCollector(private val downstream: FlowCollector<ListFilter.State>) :
            FlowCollector<ModelData?> {
            override suspend fun emit(value: ModelData?) {
                downstream.emit(cuisinesFilterState(value?.appData?.state?.search))
            }
        }

        override suspend fun collect(collector: FlowCollector<ListFilter.State>) {
            upstream.collect(CuisinesFilterCollector(collector))
        }
    }

    override fun observeState(): Flow<ListFilter.State> {
        return CuisinesFilterFlow(viewModel.modelStore().updates())
    }

    /**
     * Applies the action to the current search data through a CuisinesSelectionUpdater.
     */
    override fun select(action: SelectOptionAction) {
        val updater = CuisinesSelectionUpdater(action)
        viewModel.updateSearch(updater)
    }

    override fun currentState(): ListFilter.State {
        return cuisinesFilterState(viewModel.modelStore().current()?.appData?.state?.search)
    }

    override fun observeOptions(): Flow<AsyncResult<List<Option>>> {
        // Options are fixed: one per Cuisine, with the enum name as id so CuisinesSelectionUpdater
        // can map it back.
        return flowOf(
            AsyncResult.Success(
                Cuisine.values()
                    .map { cuisine -> Option(id = cuisine.name, title = cuisine.cuisineName()) }
            )
        )
    }
}
