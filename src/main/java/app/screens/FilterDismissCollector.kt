/*
 * Passes screen results through and calls onDismissRequest only for Submit results, ignoring every
 * other result type.
 */
package app.screens

import datefilter.Screen
import kotlinx.coroutines.flow.FlowCollector
import datefilter.FilterScreen

internal class FilterDismissCollector(
    private val onDismissRequest: () -> Unit
) : FlowCollector<Screen.ScreenResult> {
    override suspend fun emit(value: Screen.ScreenResult) {
        if (value is Screen.ScreenResult.Submit) {
            onDismissRequest()
        }
    }
}
