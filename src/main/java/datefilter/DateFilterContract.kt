package datefilter

import app.textfield.ButtonGroupProperties
import app.textfield.DateFilterProperties
import app.viewmodel.ViewModelEvent
import kotlinx.datetime.LocalDate

/**
 * Contract for the date filter UI: the rendered content and the user actions for choosing a
 * single date plus optional toggle options.
 *
 * The host can provide minimum and maximum selectable dates and option labels. Selected values
 * are returned to the host as a [DateFilterHost.State] through [Action.Apply].
 */
abstract class DateFilterContract :
    Screen<DateFilterContract.Content, DateFilterContract.Action>() {

    data class Content(
        val shortcuts: ButtonGroupProperties<Action>,
        val datePickers: List<DatePicker2>,
        val options: ButtonGroupProperties<Action>?
    ) {
        sealed class DatePicker2 {
            data class Expandable(val properties: DateFilterProperties<Action>) : DatePicker2()
            data class Inline(val properties: DateFilterProperties<Action>) : DatePicker2()
        }
    }

    sealed class Action : ViewModelEvent(false) {
        data class SelectFromDate(val date: LocalDate) : Action()
        object Reset : Action()
        object Apply : Action()
        /**
         * Carries no date. The picked date arrives as the event value passed to
         * handleEventWithValue.
         */
        object DateSelected : Action()
        object Dismiss : Action()
        /**
         * Carries a range, but the view model stores only startDate.
         */
        data class ShortcutSelected(val startDate: LocalDate, val endDate: LocalDate) : Action()
        data class OptionSelected(val option: String) : Action()
    }
}
