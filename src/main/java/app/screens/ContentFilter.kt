/*
 * Holds a column-scoped composable for values of type C together with integer flags, and calling
 * an instance runs that composable with the supplied ColumnScope as its receiver.
 */
package app.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class ContentFilter<C>(
    val content: @Composable ColumnScope.(content: C, Modifier) -> Unit,
    val flags: Int,
) {
    @Composable
    operator fun invoke(
        scope: ColumnScope,
        content: C,
        modifier: Modifier
    ) {
        this.content(scope, content,modifier)
    }
}
