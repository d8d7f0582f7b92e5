/*
 * Holds the date filter body as one JVM field, forwarding output and modifier to
 * FilterOutputContent in the shape FilterView expects.
 */
package app.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import datefilter.DateFilterContract

internal object ListFilterLambda {
    @JvmField
    val filterLambda: @Composable ColumnScope.(DateFilterContract.Content, Modifier) -> Unit =
        { output, modifier ->
            FilterOutputContent(output, modifier)
        }
}
