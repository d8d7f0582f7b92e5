package app.model

import kotlinx.coroutines.flow.FlowCollector

/** Emits the initial `false` value of the user flow. */
class UsersUserFlowStep : suspend (FlowCollector<Boolean>) -> Unit {
    /**
     * Each collection begins with false before any other value.
     */
    override suspend fun invoke(flowCollector: FlowCollector<Boolean>) {
        flowCollector.emit(false)
    }
}
