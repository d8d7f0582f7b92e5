/*
 * Backs the location search form. The typed text lives in a state flow; each new text is looked up
 * among named locations, and the text and its matches are combined into the form's Output of one
 * field, a result list and a cancel button. Choosing a result writes its coordinates and name into
 * the search in the app data store, then switches the shared holder back to the list, which closes
 * the form. Cancel closes the form the same way without writing anything.
 */
package app.booking

import api.SuccessResult
import app.buttonstyle.ButtonProperties
import app.cache.ScopedFlow
import app.domain.Coordinates
import app.domain.NamedLocation
import app.localization.context
import app.model.AppDataStore
import app.reducer.Reducer
import app.textfield.ImageSource
import app.textfield.TextFieldProperties
import com.renmedex.R
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.mapLatest

/**
 * The restaurants tab's location search: the typed text is looked up among the named locations of
 * the restaurants API; choosing one makes it the searched place and closes the form.
 * [coordinates] is the place the form was opened from (the searched place or the device location).
 */
@OptIn(ExperimentalCoroutinesApi::class)
class SearchFormViewModel(
    private val coordinates: Coordinates?,
    private val model: AppDataStore,
    private val searchStateHolder: SearchStateHolder,
) : SearchFormFeature() {

    /**
     * Starts empty, so the form opens with no results, and the blank text triggers no lookup.
     */
    private val query = MutableStateFlow("")

    // mapLatest drops the lookup of a text that has been typed over.
    private val locations = query.mapLatest { text ->
        if (text.isBlank()) emptyList()
        else (model.restaurantsModel.findLocations(text) as? SuccessResult)?.data ?: emptyList()
    }

    /**
     * A failed lookup shows no results. Each result id joins the index and the name, so two
     * results with the same name still get distinct ids, such as "0:Park" and "1:Park". A result
     * without coordinates gets no click event and cannot be chosen.
     */
    override val state: ScopedFlow<Output> = ScopedFlow(scope, combine(query, locations) { text, found ->
        Output(
            fields = listOf(
                Output.Field(
                    autoFocus = true,
                    properties = TextFieldProperties(
                        id = "location",
                        label = context?.getString(R.string.l_search_form_title) ?: "",
                        value = text,
                        icon = ImageSource.SystemImage(11),
                        placeholder = context?.getString(R.string.l_search_form_placeholder) ?: "",
                        valueChanged = SearchFormAction.QueryChangedAction,
                        submitEvent = SearchFormAction.SubmitAction,
                    ),
                ),
            ),
            results = found.mapIndexed { index, location ->
                Output.Result(
                    id = "$index:${location.name}",
                    name = location.name ?: location.coordinates?.formatCoordinates() ?: "",
                    onClick = location.coordinates?.let { SearchFormAction.SelectLocation(location) },
                )
            },
            cancelButton = ButtonProperties(
                text = context?.getString(R.string.l_general_cancel) ?: "",
                onClick = SearchFormAction.CancelAction,
            ),
        )
    })

    /**
     * The location's own coordinates win, falling back to the coordinates the form was opened
     * with; the name replaces any earlier searched place name.
     */
    private fun select(location: NamedLocation) {
        model.updateState {
            it.copy(
                searchParameters = it.searchParameters.copy(coordinates = location.coordinates ?: coordinates),
                searchLocationName = location.name,
            )
        }
        // The store is updated before the form closes.
        searchStateHolder.state.value = SearchViewModel.SearchAction.ClearSearchAction
    }

    override suspend fun handleEventWithValue(event: SearchFormAction, value: Any?): Reducer.Result<Any, SearchFormAction>? {
        when (event) {
            // Typing and submitting both just replace the query; submitting does not pick a
            // result, and a value that is not a String is ignored.
            SearchFormAction.QueryChangedAction, SearchFormAction.SubmitAction -> (value as? String)?.let { query.value = it }
            is SearchFormAction.SelectLocation -> select(event.namedLocation)
            // Closes the form without changing the search in the store.
            SearchFormAction.CancelAction -> searchStateHolder.state.value = SearchViewModel.SearchAction.ClearSearchAction
            else -> {}
        }
        // No event produces an action here; every effect goes through the store, the query or the
        // search holder.
        return null
    }
}
