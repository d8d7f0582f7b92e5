/*
 * Cancels the view model's current subscription and mirrors the outcome into its shared state: run
 * reads the first subscription value, marks state as loading, calls the subscriptions model, keeps
 * a successful result, then sets the final loading state.
 */
package account.deletion

import app.cache.FlowUtils
import app.domain.Subscription
import app.result.SuccessResult
import app.result.AsyncResult
import app.loading.LoadingState
import app.loading.ResultFactory
class CancelSubscriptionJob(val viewModel: SubscriptionViewModelImpl) {

    suspend fun run() {
        val asyncSubscription: AsyncResult<Subscription>? = FlowUtils.awaitFirst(viewModel.subscription)
        val subscription = asyncSubscription?.value ?: return
        // A subscription without an id ends run before any loading state is shown, so the screen
        // never enters Loading for it.
        val subscriptionId = subscription.subscriptionId ?: return

        with(viewModel) {
            state.value = state.value.copy(
                loadingState = LoadingState.Loading
            )

            val result = repository.getSubscriptionsModel().cancel(subscriptionId)

            if (result is SuccessResult) {
                updatedSubscription.value = result.value
            }

            // Runs on success and failure alike, so Loading is always replaced and
            // selectedInterval is cleared either way.
            state.value = state.value.copy(
                loadingState = ResultFactory.of(result).toLoadingState(),
                selectedInterval = null
            )

        }
    }

}
