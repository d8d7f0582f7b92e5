/*
 * Drives the filter screen by keeping an on-screen selection that starts from the filter's
 * persisted state and is overwritten whenever that state emits. It combines this selection with
 * the loaded options to build the header, the option list and the submit button. Tapping an option
 * edits only the local selection. Confirm and ClearAll push the local selection to the filter
 * through a SelectOptionAction and emit Submit. A tapped option is looked up by id in the first
 * emission of the options flow.
 */
package datefilter

import app.buttonstyle.ButtonProperties
import app.cache.ScopedFlow
import errors.ServerError
import app.loading.toLoadable
import app.localization.Strings
import app.localization.searchFilterClear
import app.localization.searchFilterSubmit
import app.reducer.Reducer
import app.result.AsyncResult
import app.textfield.ClearableProperties
import app.textfield.OptionListProperties
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class FilterViewModel(private val filter: ListFilter) : FilterScreen() {
    /**
     * Local, uncommitted selection; SelectOptionAction reads its value when the filter applies it.
     */
    internal val selection = MutableStateFlow(
        ListFilter.State(
            selected = filter.currentState().selected
        )
    )

    /**
     * Any later persisted-state emission replaces the local selection, discarding taps not yet
     * confirmed.
     */
    init {
        scope.launch {
            filter.observeState().collect {
                selection.value = it
            }
        }
    }

    private val optionsFlow = createRefreshableFlow {
        filter.options()
    }

    /**
     * Re-emits whenever the options, the local selection or the persisted state changes.
     */
    override val state: ScopedFlow<Output<Content, Action>> = ScopedFlow(scope, combine(optionsFlow, selection, filter.observeState(),
    ) { options, uiState, persistedState ->
        val title = filter.title

        // Depends on the persisted state, not the local one, so the clear button appears only once
        // a non-empty selection has been committed.
        val clearAllButtonProperties: ButtonProperties<Action>? = if (persistedState.selected.isNotEmpty()) {
            ButtonProperties(
                onClick = Action.ClearAll,
                text = Strings.search.filter.searchFilterClear
            )
        } else null

        Output(
            header = ClearableProperties(
                title = title,
                clearButton = clearAllButtonProperties
            ),
            content = Content(
                options = options.toLoadable<OptionListProperties<Action>, Action>(
                    loadingData = OptionListProperties<Action>(emptyList()),
                    transform = {
                    @Suppress("UNCHECKED_CAST")
                    OptionListProperties(options = (it as List<ListFilter.Option>).map { option ->
                        val selected = uiState.selected.any {
                            // Matched by id rather than by Option equality, so an option with a
                            // changed label still shows as selected.
                            it.id == option.id
                        }

                        OptionListProperties.Option(
                            onClick = Action.OptionSelected(option.id),
                            id = option.id,
                            label = option.label,
                            isSelected = selected
                        )
                    })
                })
            ),
            submitButton = ButtonProperties(
                text = Strings.search.filter.searchFilterSubmit,
                onClick = Action.Confirm
            )
        )
    })

    override suspend fun handleEvent(action: Action): Reducer.Result<ScreenResult, Action>? {
        when (action) {
            Action.ClearAll -> {
                // The local selection is emptied first so that applySelection commits the empty
                // state.
                selection.value = ListFilter.State(emptyList())
                return applySelection()
            }
            Action.Confirm -> {
                return applySelection()
            }
            is Action.OptionSelected -> {
                // Takes only the first options result; returns without change when that result has
                // no data or no option with this id.
                val option = optionsFlow.SelectedOptionFlow(action).firstOrNull() ?: return null

                // Example: multi-select with [a, b] selected, tapping b gives [a] and tapping c
                // gives [a, b, c]; in single-select, tapping c gives [c], and tapping an
                // already-selected option keeps it selected.
                selection.update { current ->
                    val newState = if (filter.multiSelect) {
                        //If it was in the list, remove it
                        if (current.selected.any { it.id == option.id }) {
                            current.selected.filterNot {
                                it.id == option.id
                            }.distinct()
                        } else {
                            current.selected + option
                        }
                    } else {
                        listOf(option)
                    }

                    current.copy(selected = newState)
                }

                // No screen result is emitted, so the screen stays open after a tap.
                return null
            }
        }
    }

    /**
     * Hands the filter a transform instead of a value, so the local selection is read at the
     * moment the filter invokes it; then signals Submit.
     */
    private fun applySelection(): Reducer.Result<ScreenResult, Action> {
        filter.select(SelectOptionAction(this))
        return Reducer.Result.Emit(ScreenResult.Submit)
    }

    /**
     * Maps each options result to the option whose id matches the event, or null when data is
     * absent or nothing matches.
     */
    private fun Flow<AsyncResult<List<ListFilter.Option>, ServerError>>.SelectedOptionFlow(
        event: Action.OptionSelected
    ) = object : Flow<ListFilter.Option?> {
        override suspend fun collect(collector: FlowCollector<ListFilter.Option?>) {
            this@SelectedOptionFlow.collect {
                collector.emit(
                    it.data?.firstOrNull { option ->
                        option.id == event.id
                    }
                )
            }
        }
    }
}
