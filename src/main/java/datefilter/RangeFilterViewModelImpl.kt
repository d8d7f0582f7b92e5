/*
 * Drives the range filter screen from a local selection that starts from the filter's initial
 * state and is replaced whenever the filter's flow emits. Combining that selection with the
 * filter's flow builds the header, the selects, the slider and the submit button. Intents change
 * only the local selection, passing each change through filter.onRangeChanged. Reset and Close
 * hand a StateUpdater to filter.dispatch so the filter takes the local selection, then emit
 * Submit.
 */
package datefilter

import app.buttonstyle.ButtonProperties
import app.cache.ScopedFlow
import app.localization.Strings
import app.localization.searchFilterClear
import app.localization.searchFilterSubmit
import app.reducer.Reducer
import app.textfield.ClearableProperties
import app.textfield.LabelProperties
import app.ui.form.SelectProperties
import app.ui.form.SliderProperties
import app.viewmodel.ViewModelEvent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope

public class RangeFilterViewModelImpl(private val filter: RangeFilter) : RangeFilterViewModel() {

    /**
     * StateUpdater reads this flow when the filter is dispatched, which is why it is internal.
     */
    internal val selection = MutableStateFlow(RangeFilter.State.of(filter.initialState.selected))
    override val state: ScopedFlow<Screen.Output<Content, Intent>> = ScopedFlow(scope, selection.combine(filter.stateFlow) { state, rangeState ->

        val firstRange = filter.ranges.first()
        // The slider's lower end comes from the first range and its upper end from the last; a
        // range absent from the map uses its default option id.
        val minSelectedOption = state.selected[firstRange.id] ?: firstRange.selectedOptionId
        // falls back to the first option when the selected id is unknown
        val minSelectedOptionIndex = firstRange.options.find { it.id == minSelectedOption }
            ?.let { firstRange.options.indexOf(it) } ?: 0

        val lastRange = filter.ranges.last()
        val maxSelectedOption = state.selected[lastRange.id] ?: lastRange.selectedOptionId
        val maxSelectedOptionIndex = lastRange.options.find { it.id == maxSelectedOption }
            ?.let { lastRange.options.indexOf(it) } ?: 0

        // Compares the filter's emitted selection, not the local one, with each range's default; a
        // key that matches no range compares against null, so it counts as changed.
        val isChanged = rangeState.selected.any {
            it.value != filter.ranges.find { range -> range.id == it.key }?.selectedOptionId
        }

        // The slider works on option indices of the last range. For example, 5 options give a
        // range of 0..4 and steps of 3, and each label joins the range label with the option label
        // at the chosen index.
        Screen.Output(
            header = ClearableProperties(
                title = filter.id,
                clearButton = if (isChanged) {
                    // The clear button appears only while some range differs from its default.
                    ButtonProperties(Strings.search.filter.searchFilterClear, onClick = Intent.Reset)
                } else {
                    null
                }
            ),
            content = Content(
                ranges = filter.ranges.map { range ->
                    val selectedOption = state.selected[range.id] ?: range.selectedOptionId
                    // A choice in this select emits OptionSelected tagged with this range's id,
                    // and the chosen option id arrives as the event value.
                    SelectProperties(
                        LabelProperties(
                            label = range.label
                        ),
                        selectedId = selectedOption,
                        options = range.options.map {
                            SelectProperties.Option(
                                id = it.id,
                                label = it.label
                            )
                        },
                        optionSelected = Intent.OptionSelected(range.id)
                    )
                },
                rangeSlider = SliderProperties(
                    value = minSelectedOptionIndex.toFloat()..maxSelectedOptionIndex.toFloat(),
                    range = 0f..(lastRange.options.size - 1).toFloat(),
                    steps = lastRange.options.size - 2,
                    leadingLabel = "${firstRange.label}: ${firstRange.options[minSelectedOptionIndex].label}",
                    trailingLabel = "${lastRange.label}: ${lastRange.options[maxSelectedOptionIndex].label}",
                    valueChangedEvent = Intent.RangeChanged
                )
            ),
            submitButton = ButtonProperties(
                Strings.search.filter.searchFilterSubmit,
                onClick = Intent.Close
            )
        )
    })

    init {

        // Each emission from the filter overwrites the whole local selection, dropping edits that
        // were not yet dispatched.
        scope.launch {

            filter.stateFlow.collect { updatedState ->
                selection.update { RangeFilter.State.of(updatedState.selected) }
            }
        }
    }

    /**
     * The value is the payload from the control; returning null keeps the screen open without a
     * result.
     */
    override suspend fun handleEventWithValue(event: Intent, value: Any?): Reducer.Result<ScreenResult, Intent>? {
        return when (event) {
            Intent.RangeChanged -> {
                (value as? ClosedFloatingPointRange<Float>)?.let { range ->
                    val rangeStart = range.start.toInt()
                    // Float ends are truncated to indices, so 1.7..3.2 selects option 1 of the
                    // first range and option 3 of the last.
                    val rangeEnd = range.endInclusive.toInt()
                    val firstRange = filter.ranges.first()
                    val lastRange = filter.ranges.last()
                    selection.update {
                        // onRangeChanged always gets the first range's id here, even when only the
                        // upper end moved.
                        filter.onRangeChanged(
                            RangeFilter.State.of(
                                it.selected //copy current selection
                                        + (firstRange.id to // override value of the range which changed
                                        firstRange.options[rangeStart].id)
                                        + (lastRange.id to
                                        lastRange.options[rangeEnd].id)
                            ), firstRange.id
                        )
                    }
                }
                // A value that is not a float range is ignored.
                null
            }

            is Intent.Reset -> {
                selection.update {
                    // An empty map makes every range fall back to its default, and that empty
                    // selection is what the filter receives.
                    RangeFilter.State.of(emptyMap())
                }
                //update filter
                filter.dispatch(StateUpdater(this))
                // Submit is emitted after dispatch has been called with the cleared selection.
                Reducer.Result.Emit(ScreenResult.Submit)
            }

            is Intent.OptionSelected -> {

                selection.update {

                    // The value is cast to String as the chosen option id; any other type throws
                    // ClassCastException.
                    filter.onRangeChanged(
                        RangeFilter.State.of(
                            it.selected //copy current selection
                                    + (event.rangeId to // override value of the range which changed
                                    value as String)
                        ), event.rangeId
                    )
                }
                null
            }

            is Intent.Close -> {
                //update filter
                filter.dispatch(StateUpdater(this))
                // Close passes the current local selection to the filter unchanged, then emits
                // Submit.
                Reducer.Result.Emit(ScreenResult.Submit)
            }
        }
    }
}
