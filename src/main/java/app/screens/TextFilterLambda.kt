/*
 * Holds the text filter body as one JVM field, forwarding output and modifier to
 * FilterOptionsContent in the shape FilterView expects.
 */
package app.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import datefilter.TextFilterViewModel

internal object TextFilterLambda {
    @JvmField
    val filterLambda: @Composable ColumnScope.(TextFilterViewModel.Content, Modifier) -> Unit =
        { output, modifier ->
            FilterOptionsContent(output, modifier)
        }
}
