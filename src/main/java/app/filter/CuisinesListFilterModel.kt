/*
 * Exposes the cuisine choices in the app data store's search state as a multi-select list filter.
 * observeState maps each emitted model snapshot through cuisinesFilterState. currentState reads
 * the store's present value the same way, so both views derive state identically. select wraps the
 * caller's state transform in CuisinesSelectionUpdater and hands it to the store's updateState,
 * which writes the chosen cuisines back into the search parameters. options offers one entry per
 * Cuisine constant, using its name as the id so selections can be mapped back.
 */
package app.filter

import app.domain.Cuisine
import app.domain.ModelData
import app.localization.context
import app.localization.displayName
import app.model.AppDataStore
import app.result.AsyncResult
import errors.ServerError
import com.renmedex.R
import datefilter.ListFilter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOf
import datefilter.SelectOptionAction

class CuisinesListFilterModel(val viewModel: AppDataStore) :
    ListFilter(
        title = context?.getString(R.string.l_search_filter_cuisines_title) ?: "",
        multiSelect = true
    ) {
    /**
     * Hand-written mapping flow: every upstream snapshot produces exactly one filter state, in
     * order, and a null snapshot or missing search data reaches cuisinesFilterState as null.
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
        return CuisinesFilterFlow(viewModel.modelData)
    }

    /**
     * The transform is not applied here; it runs inside the updater against whatever search data
     * the store passes it.
     */
    override fun select(action: (ListFilter.State) -> ListFilter.State) {
        val updater = CuisinesSelectionUpdater(action)
        viewModel.updateState(updater)
    }

    override fun currentState(): ListFilter.State {
        return cuisinesFilterState(viewModel.modelData.value?.appData?.state?.search)
    }

    /**
     * A single emission that is always Success, so consumers never see a loading or error state
     * for cuisine options.
     */
    override fun options(): Flow<AsyncResult<List<Option>, ServerError>> {
        return flowOf(
            AsyncResult.Success(
                Cuisine.values()
                    .map { cuisine -> Option(id = cuisine.name, label = cuisine.displayName) }
            )
        )
    }
}
