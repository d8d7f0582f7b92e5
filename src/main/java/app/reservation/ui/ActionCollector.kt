/*
 * Adapts a plain callback into a FlowCollector that forwards each emitted action.
 */
package app.reservation.ui

import kotlinx.coroutines.flow.FlowCollector

class ActionCollector<Action>(
    private val onAction: (Action) -> Unit,
) : FlowCollector<Action> {
    override suspend fun emit(value: Action) = onAction(value)
}
