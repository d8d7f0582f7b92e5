/*
 * Implements a single-select list filter for vegan or vegetarian options on top of the app data
 * store. The current state and the observed flow are both derived from the store's search data.
 * Options are built on each call from every veg option enum value. Selections are applied by
 * wrapping the caller's transform in a VegFilterMapper and passing it to the store's update.
 */
package app.filter

import api.RestaurantsApi
import app.domain.ModelData
import app.localization.veganOrVegetarianLabel
import app.localization.context
import app.model.AppDataStore
import app.result.AsyncResult
import com.renmedex.R
import datefilter.ListFilter
import errors.ServerError
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import datefilter.SelectOptionAction

/**
 * Handles the behavior and state for the vegetarian filter.
 * Maps the [RestaurantsApi.SearchParameters.vegOptions] to
 * the [datefilter.ListFilter.State] and common UI.
 */
class VegListFilter(
    private val store: AppDataStore
) : ListFilter(
    title = context?.getString(R.string.l_search_filter_vegOptions_title) ?: "",
    multiSelect = false
) {
    override fun currentState(): State {
        val prev = store.modelData.value?.appData?.state?.search
        return prev.toVegListState()
    }

    override fun observeState(): Flow<State> {
        return VegFilterFlow(store.modelData)
    }

    /**
     * The options are known locally, so each call returns a fresh flow already holding a success.
     * Option ids are enum names, which VegFilterMapper matches back to the enum.
     */
    override fun options(): StateFlow<AsyncResult<List<Option>, ServerError>> {
        val options = RestaurantsApi.SearchParameters.VegOptions.values()
            .map {
                Option(
                    id = it.name,
                    label = it.veganOrVegetarianLabel
                )
            }
        return MutableStateFlow(AsyncResult.Success(options))
    }

    /**
     * Used to apply the [ListFilter.State] to the domain state.
     */
    override fun select(action: (State) -> State) {
        store.updateState(VegFilterMapper(action))
    }

    /**
     * Flow that converts the raw app state to the [ListFilter.State] for the vegetarian filter
     */
    class VegFilterFlow(private val upstream: Flow<ModelData?>) : Flow<State> {
        override suspend fun collect(collector: FlowCollector<State>) {
            upstream.collect(VegFilterCollector(collector))
        }

        private class VegFilterCollector(private val collector: FlowCollector<State>) :
            FlowCollector<ModelData?> {
            override suspend fun emit(modelData: ModelData?) {
                // Every upstream value produces an emission; a null anywhere along the path
                // becomes a null search that is still converted.
                val searchData = modelData?.appData?.state?.search
                collector.emit(searchData.toVegListState())
            }
        }
    }
}
