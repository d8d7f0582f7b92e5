/*
 * Forwards each payment context value from the view model to the event handler, paired with the
 * subscription output's update-payment-context event.
 */
package app.payment

import account.deletion.SubscriptionScreen
import app.reservation.ui.EventHandler

/** Forwards every payment context update to the event handler. */
class SubscriptionCollector(
    private val viewModel: PaymentMethodViewModel,
    private val resultState: EventHandler<SubscriptionScreen.Event>,
    private val subscription: SubscriptionScreen.Output,
) {
    /**
     * Suspends while the payment context keeps emitting, so stop forwarding by cancelling the
     * calling coroutine.
     */
    suspend fun collect() {
        viewModel.paymentContext.collect {
            resultState.handle(subscription.updatePaymentContextEvent, it)
        }
    }
}
