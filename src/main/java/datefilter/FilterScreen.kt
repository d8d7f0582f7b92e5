/*
 * Declares the filter-choosing screen contract: content is a loadable list of options whose rows
 * emit Actions, and three actions cover clearing, confirming and tapping one option.
 */
package datefilter

import app.loading.Loadable
import app.textfield.OptionListProperties
import app.viewmodel.ViewModelEvent
abstract class FilterScreen : Screen<FilterScreen.Content, FilterScreen.Action>() {
    data class Content(val options: Loadable<OptionListProperties<Action>, Action>)

    sealed class Action : ViewModelEvent(false) {
        object ClearAll : Action()

        object Confirm : Action()

        data class OptionSelected(val id: String) : Action()
    }
}
