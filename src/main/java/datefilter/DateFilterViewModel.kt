/*
 * Drives the date filter screen by keeping a pending date and option selection in a
 * MutableStateFlow, seeded from the host's current state and overwritten whenever the host output
 * emits. That pending state is combined with the host output to rebuild the header, shortcuts,
 * inline picker, options and submit button on every change. User actions only edit the pending
 * state, except Apply and Reset, which push it into the host through dispatch and emit
 * ScreenResult.Submit.
 */
package datefilter

import app.buttonstyle.ButtonProperties
import app.cache.ScopedFlow
import app.localization.Strings
import app.localization.context
import app.localization.searchFilterClear
import app.localization.searchFilterSubmit
import app.reducer.Reducer
import app.textfield.ButtonGroupProperties
import app.textfield.ClearableProperties
import app.textfield.DateFilterProperties
import com.renmedex.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.plus
import kotlinx.datetime.toLocalDateTime
import androidx.lifecycle.viewModelScope

/**
 * ViewModel for the date filter: keeps the pending date and option selection and hands it to
 * [DateFilterHost] when the filter is applied or cleared.
 */
class DateFilterViewModel(private val store: DateFilterHost) : DateFilterContract() {

    data class Shortcut(val title: String, val date: LocalDate)
    data class State(
        val date: LocalDate?,
        val selectedOptions: Set<String>
    )

    private val pendingState: MutableStateFlow<State>
    override val state: ScopedFlow<Output<Content, Action>>

    init {
        /**
         * With no date in the host state, the pending date starts at today's date in the system
         * default time zone.
         */
        var date = (store.getState().date)
            ?: Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).date

        val selectedOptions = store.getState().selectedOptions

        pendingState = MutableStateFlow(
            State(
                date = date,
                selectedOptions = selectedOptions
            )
        )

        val hostState = store.getOutput()
        /**
         * Runs again whenever either the pending state or the host output emits, and today is
         * recomputed each time so the shortcuts follow the clock.
         */
        state = ScopedFlow(scope, combine(pendingState, hostState) { state, host ->
            val today = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).date
            val filter = Strings.search.filter

            val shortcuts = arrayOf(
                Shortcut(context?.getString(R.string.l_search_filter_date_shortcuts_today) ?: "", today),
                Shortcut(context?.getString(R.string.l_search_filter_date_shortcuts_tomorrow) ?: "", today.plus(1, DateTimeUnit.DAY)),
            )

            // A null pending date, as after Reset or a host emission without a date, still shows
            // today in the picker, while state.date itself stays null.
            val date = state.date ?: today

            val title = context?.getString(R.string.l_search_filter_date_title) ?: ""
            // The clear button depends on the committed host state, not on pending edits, so it
            // appears only once something has been applied to the host.
            val clearAction = if (host.date == null && host.selectedOptions.isEmpty())
                null
            else ButtonProperties<Action>(
                text = filter.searchFilterClear,
                onClick = Action.Reset,
            )

            // Each shortcut becomes a one-day range whose start and end are the same date, and it
            // is marked selected only when the pending date equals it, so a null pending date
            // selects none.
            val shortcutGroup = ButtonGroupProperties(shortcuts.map {
                ButtonGroupProperties.ButtonGroupItem<Action>(
                    button = ButtonProperties(
                        text = it.title,
                        onClick = Action.ShortcutSelected(it.date, it.date)
                    ),
                    isSelected = state.date == it.date
                )
            }, null)

            // Null when the host was built without options, which leaves the options group out of
            // the content; an empty list still yields an empty group.
            val options = store.options?.map {
                ButtonGroupProperties.ButtonGroupItem<Action>(
                    button = ButtonProperties(
                        text = it,
                        onClick = Action.OptionSelected(it)
                    ),
                    isSelected = state.selectedOptions.contains(it)
                )
            }

            Content(
                shortcuts = shortcutGroup,
                datePickers = listOf(
                    Content.DatePicker2.Inline(
                        DateFilterProperties<Action>(
                            value = date,
                            minimumDateInclusive = store.minDate,
                            maximumDateInclusive = store.maxDate,
                            valueChanged = Action.DateSelected
                        )
                    )
                ),
                options = if (options != null) {
                    ButtonGroupProperties(options, null)
                } else null
            ).let {
                Output(
                    header = ClearableProperties(
                        title = title,
                        clearButton = clearAction,
                    ),
                    content = it,
                    submitButton = ButtonProperties<Action>(
                        text = filter.searchFilterSubmit,
                        onClick = Action.Apply,
                    ),
                )
            }
        })

        /**
         * Each host emission overwrites both pending fields and discards unapplied edits; a host
         * date of null sets the pending date to null.
         */
        scope.launch {
            store.getOutput()
                .collect { host ->
                    pendingState.update {
                        it.copy(
                            date = host.date,
                            selectedOptions = host.selectedOptions
                        )
                    }
                }
        }
    }

    /**
     * Returns a Submit result for Apply and Reset, and null for every other action, which only
     * edit the pending state or, for Dismiss, do nothing.
     */
    override suspend fun handleEventWithValue(action: Action, value: Any?): Reducer.Result<ScreenResult, Action>? {

        when (action) {
            Action.Reset -> {
                pendingState.update {
                    it.copy(
                        date = null,
                        selectedOptions = setOf()
                    )
                }

                // Clearing also hands the emptied selection to the host right away.
                val date = pendingState.value.date
                val selectedOptions = pendingState.value.selectedOptions

                // The mapper ignores the previous host state and replaces it wholesale, here with
                // a null date and no options.
                store.dispatch {
                    DateFilterHost.State(
                        date = date,
                        selectedOptions = selectedOptions
                    )
                }

                return Reducer.Result.Emit(ScreenResult.Submit)
            }
            Action.Apply -> {
                // The pending values go to the host as they are, so a pending null date is sent as
                // null rather than as today.
                val date = pendingState.value.date
                val selectedOptions = pendingState.value.selectedOptions

                store.dispatch {
                    DateFilterHost.State(
                        date = date,
                        selectedOptions = selectedOptions
                    )
                }

                return Reducer.Result.Emit(ScreenResult.Submit)
            }

            is Action.ShortcutSelected -> {
                // Only the start date is used; the shortcuts pass the same date for both ends.
                pendingState.update {
                    it.copy(
                        date = action.startDate
                    )
                }
            }

            is Action.DateSelected -> {
                // The new date arrives through value rather than in the action, and anything that
                // is not a LocalDate, including null, clears the pending date.
                pendingState.update {
                    it.copy(
                        date = value as? LocalDate
                    )
                }
            }

            is Action.OptionSelected -> {
                // Toggles membership: selecting option A when the set is {A, B} gives {B}, and
                // when it is {B} gives {A, B}.
                pendingState.update {
                    it.copy(
                        selectedOptions = if (it.selectedOptions.contains(action.option)) it.selectedOptions - action.option else it.selectedOptions + action.option
                    )
                }
            }

            is Action.SelectFromDate -> {
                pendingState.update {
                    it.copy(
                        date = action.date
                    )
                }
            }

            is Action.Dismiss -> {

            }
        }

        return null
    }

}
