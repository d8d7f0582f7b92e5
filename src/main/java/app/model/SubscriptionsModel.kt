/*
 * Runs subscription API calls on the client currently held in apiFlow and puts the returned
 * Subscription into the user data of ModelData. Cancel, reactivate, fetch and payment-method
 * changes go through modelHelper.update, each with an updater that places the subscription in
 * user.data. Subscribe bypasses the helper and edits storage.modelData itself after a success.
 */
package app.model

import api.ApiResponse
import api.SuccessResult
import app.domain.ModelData
import app.domain.Offer
import app.domain.Subscription
import errors.ServerError
import kotlinx.datetime.Clock

class SubscriptionsModel(
    private val modelHelper: ModelHelper,
    private val storage: AppDataStore
) {

    /**
     * apiFlow.value is read inside the lambda, so the client used is the one current when the
     * lambda runs.
     */
    suspend fun cancel(subscriptionId: String) = modelHelper.update(
        lambda = { modelHelper.apiFlow.value.subscriptions.cancel(subscriptionId) },
        updater = CancelSubscriptionUpdater)

    suspend fun reactivate(subscriptionId: String) = modelHelper.update(
        lambda = { modelHelper.apiFlow.value.subscriptions.reactivate(subscriptionId) },
        updater = ReactivateUpdater)

    /**
     * The response is returned unchanged whatever its outcome; the cache is touched only as a side
     * effect.
     */
    suspend fun subscribe(offer: Offer, paymentMethodId: String, ) : ApiResponse<Subscription, ServerError> =
        modelHelper.apiFlow.value.subscriptions.subscribe(offer, paymentMethodId).also {
            // A failed response leaves storage untouched; only a SuccessResult supplies the
            // it.data written below.
            if (it is SuccessResult) {
                val cache = storage.modelData
                // A null stored ModelData stays null. Otherwise the first subscribe instant is
                // kept: now() is written only while instants.subscribe is null, so a later
                // successful subscribe keeps the earlier time. A null user or user.data also stays
                // null.
                cache.value = cache.value?.let { modelData ->
                    modelData.copy(
                        appData = modelData.appData.let { appData ->
                            appData.copy(
                                instants = appData.instants.let { instants ->
                                    instants.copy(subscribe = instants.subscribe ?: Clock.System.now())
                                })
                        },
                        user = modelData.user?.let { userDataWrapper ->
                            userDataWrapper.copy(
                                data = userDataWrapper.data?.copy(subscription = it.data)
                            )
                        })
                }
            }
        }

    /**
     * Retrieves the current subscription and merges it through SubscriptionUpdater.
     */
    suspend fun fetchSubscription() = modelHelper.update(
        lambda = { modelHelper.apiFlow.value.subscriptions.retrieve() },
        updater = SubscriptionUpdater)

    /**
     * Both ids are passed as given; the returned Subscription is merged by PaymentMethodUpdater.
     */
    suspend fun updatePaymentMethod(subscriptionId: String, paymentMethodId: String) = modelHelper.update(
        lambda = { modelHelper.apiFlow.value.subscriptions.updatePaymentMethod(subscriptionId, paymentMethodId) },
        updater = PaymentMethodUpdater)

    /**
     * This and the two updaters below follow the same rule as ReactivateUpdater. The subscription
     * goes into user.data, and a null user or user.data is left null, so the result is dropped.
     */
    private object CancelSubscriptionUpdater : (Subscription, ModelData) -> ModelData {
        override fun invoke(subscription: Subscription, data: ModelData): ModelData {
            return data.copy(
                user = data.user?.copy(
                    data = data.user.data?.copy(subscription = subscription)
                )
            )
        }
    }
    private object SubscriptionUpdater : (Subscription, ModelData) -> ModelData {
        override fun invoke(subscription: Subscription, data: ModelData): ModelData {
            return data.copy(
                user = data.user?.copy(
                    data = data.user.data?.copy(subscription = subscription)
                )
            )
        }
    }

    private object PaymentMethodUpdater : (Subscription, ModelData) -> ModelData {
        override fun invoke(subscription: Subscription, data: ModelData): ModelData {
            return data.copy(
                user = data.user?.copy(
                    data = data.user.data?.copy(subscription = subscription)
                )
            )
        }
    }
}
