/*
 * Abstract holder of the applied date filter: bounds and option labels fixed at construction, a
 * State read through getState, replaced through dispatch, and observed through getOutput.
 */
package datefilter

import app.filter.DateFilterFlow
import kotlinx.datetime.LocalDate

abstract class DateFilterHost(
    val minDate: LocalDate? = null,
    val maxDate: LocalDate? = null,
    val options: List<String>? = null,
) {

    data class State(
        val date: LocalDate? = null,
        val selectedOptions: Set<String> = emptySet(),
    )

    abstract fun dispatch(mapper: (State) -> State)

    abstract fun getOutput(): DateFilterFlow

    abstract fun getState(): State
}
