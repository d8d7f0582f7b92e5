package app.payment

import account.deletion.SubscriptionScreen
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import subscription.SubscriptionContent

/** Renders the subscription content again with the same arguments. */
class SubscriptionViewRecomposer(
    private val subscription: SubscriptionScreen.Output,
    private val modifier: Modifier,
) {
    /**
     * Composable, so callable only from composition; passes the stored subscription and modifier
     * unchanged.
     */
    @Composable
    operator fun invoke() {
        SubscriptionContent(subscription, modifier)
    }
}
