/*
 * Composable function object that renders one preview screen state by passing it to renderSection.
 */
package app.payment

import androidx.compose.runtime.Composable
import app.card.renderSection
import subscription.preview.PreviewScreenState

internal class ItemContentLambda : @Composable (PreviewScreenState) -> Unit {
    @Composable
    override fun invoke(state: PreviewScreenState) {
        renderSection(state)
    }

}
