/*
 * Switches the view model's subscription to another payment method and writes the outcome into
 * shared state, using the same read, load, call and store order as cancellation.
 */
package account.deletion

import app.cache.FlowUtils
import app.domain.Subscription
import app.result.SuccessResult
import app.result.AsyncResult
import app.loading.LoadingState
import app.loading.ResultFactory
class UpdatePaymentMethodJob(val viewModel: SubscriptionViewModelImpl, val paymentMethodId: String) {

    suspend fun run() {
        val asyncSubscription: AsyncResult<Subscription>? = FlowUtils.awaitFirst(viewModel.subscription)
        val subscription = asyncSubscription?.value ?: return
        // When the subscription already uses this method, run returns without showing Loading or
        // calling the model.
        if (subscription.paymentMethod == paymentMethodId) return

        with(viewModel) {
            state.value = state.value.copy(
                loadingState = LoadingState.Loading
            )

            val result = repository.getSubscriptionsModel().updatePaymentMethod(
                subscriptionId = subscription.subscriptionId,
                paymentMethodId = paymentMethodId
            )

            // Only a success replaces updatedSubscription; a failure leaves the previous value.
            if (result is SuccessResult) {
                updatedSubscription.value = result.value
            }

            // Unlike cancellation, selectedInterval is kept; only the loading state reflects the
            // result.
            state.value = state.value.copy(
                loadingState = ResultFactory.of(result).toLoadingState()
            )

        }
    }

}
