/*
 * Composable function object that lays out subscription content: each plan preview as a full-width
 * Screen in iteration order, followed by a header section only when a promotion message box is
 * present.
 */
package app.payment

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.card.Screen
import app.details.HeaderSection
import subscription.preview.PlanPreview

internal class ListContentLambda : @Composable (SubscriptionScreen.Output.Content) -> Unit {
    @Composable
    override fun invoke(
        content: SubscriptionScreen.Output.Content
    ) {

        content.plans.forEach { (_, preview: PlanPreview) ->
            Screen(preview, Modifier.fillMaxWidth())
        }


        content.promotionMessageBox?.let { HeaderSection(it) }

    }

}
