package app.screens

import datefilter.FilterScreen
import kotlinx.coroutines.flow.FlowCollector

internal class FilterDismissCollector(
    private val onDismissRequest: () -> Unit
) : FlowCollector<FilterScreen.Event> {
    /**
     * Only Submit closes the filter; every other event is ignored here.
     */
    override suspend fun emit(value: FilterScreen.Event) {
        if (value is FilterScreen.Event.Submit) {
            onDismissRequest()
        }
    }
}
