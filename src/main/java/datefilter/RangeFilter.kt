/*
 * Describes a filter made of ordered ranges, each with options and a default option id, whose
 * State maps range ids to chosen option ids. Subclasses supply the state flow, initial state and
 * dispatch, and may adjust a selection in onRangeChanged.
 */
package datefilter

import app.filter.PriceRangeFilterFlow

public abstract class RangeFilter(public val id: String, public val ranges: List<Range>) {

    public data class State(val selected: Map<String, String>) {
        public companion object {
            public fun of(selected: Map<String, String>): State = State(selected)
        }
    }

    public data class Option(
        val id: String,
        val label: String
    )

    public data class Range(
        val id: String,
        val label: String,
        val options: List<Option>,
        val selectedOptionId: String
    )

    public abstract val stateFlow: PriceRangeFilterFlow
    public abstract val initialState: State
    /**
     * Receives the merged selection and the id of the range that changed; by default it returns
     * the selection unchanged.
     */
    public open fun onRangeChanged(
        state: State,
        changedRangeId: String
    ): State {
        return state
    }

    public abstract fun dispatch(updater: StateUpdater)
}
