/*
 * Holds the range filter body as one JVM field, forwarding output and modifier to showScreen in
 * the shape FilterView expects.
 */
package app.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import datefilter.RangeFilterViewModel

internal object SwitchFilterLambda {
    @JvmField
    val filterLambda: @Composable ColumnScope.(RangeFilterViewModel.Content, Modifier) -> Unit =
        { output, modifier ->
            showScreen(output, modifier)
        }
}
