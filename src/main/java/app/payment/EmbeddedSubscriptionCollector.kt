package app.payment

import account.deletion.SubscriptionScreen
import app.reservation.ui.EventHandler

/** Forwards every payment context update of the embedded view to the event handler. */
class EmbeddedSubscriptionCollector(
    private val viewModel: PaymentMethodViewModel,
    private val resultState: EventHandler<SubscriptionScreen.Event>,
    private val subscription: SubscriptionScreen.Output,
) {
    /**
     * Suspends until paymentContext completes or the calling coroutine is cancelled; each value is
     * handled in emission order.
     */
    suspend fun collect() {
        viewModel.paymentContext.collect {
            resultState.handle(subscription.updatePaymentContextEvent, it)
        }
    }
}
