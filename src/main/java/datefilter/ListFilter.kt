/*
 * Abstract source of a selectable filter: a title, a single- or multi-select flag, an options
 * stream with loading and error states, and a selection state that callers change only by passing
 * a state transform.
 */
package datefilter

import errors.ServerError
import app.result.AsyncResult
import kotlinx.coroutines.flow.Flow

abstract class ListFilter(
    val title: String,
    val multiSelect: Boolean,
) {
    abstract fun observeState(): Flow<State>

    abstract fun currentState(): State

    abstract fun options(): Flow<AsyncResult<List<Option>, ServerError>>

    abstract fun select(action: (State) -> State)

    data class Option(
        val id: String,
        val label: String,
    )

    data class State(val selected: List<Option> = emptyList())
}
