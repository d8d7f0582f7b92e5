package app.model

import api.RepositoryScope
import app.domain.ModelData
import app.domain.Offer
import app.domain.Subscription
import app.model2.AppModelImpl
import auth.AccessTokenClaims
import errors.ServerError
import helper.ModelHelper
import kotlinx.datetime.Clock
import response.ApiResponse
import response.SuccessResult

class SubscriptionsModel(
    private val modelHelper: ModelHelper<ModelData, AccessTokenClaims, RepositoryScope, ServerError>,
    private val storage: AppModelImpl
) {

    /**
     * The scope is read from scopeFlow when the lambda runs, so the call uses whichever scope is
     * current then.
     */
    suspend fun cancel(subscriptionId: String) = modelHelper.update(
        lambda = { modelHelper.scopeFlow.value.subscriptionRepository().cancel(subscriptionId) },
        updater = CancelSubscriptionUpdater)

    suspend fun reactivate(subscriptionId: String) = modelHelper.update(
        lambda = { modelHelper.scopeFlow.value.subscriptionRepository().reactivate(subscriptionId) },
        updater = ReactivateUpdater)

    /**
     * Unlike the other calls, this writes the cache itself, and only after a SuccessResult. A
     * failure leaves model data untouched.
     */
    suspend fun subscribe(offer: Offer, paymentMethodId: String, ) : ApiResponse<Subscription, ServerError> =
        modelHelper.scopeFlow.value.subscriptionRepository().subscribe(offer, paymentMethodId).also {
            if (it is SuccessResult) {
                val cache = storage.modelDataCache()
                // A null cache stays null. The subscribe instant keeps its first value, and a
                // missing user or missing user data stays missing.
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
                                data = userDataWrapper.data?.copy(subscription = it.value)
                            )
                        })
                }
            }
        }

    suspend fun fetchSubscription() = modelHelper.update(
        lambda = { modelHelper.scopeFlow.value.subscriptionRepository().fetch() },
        updater = SubscriptionUpdater)

    suspend fun updatePaymentMethod(subscriptionId: String, paymentMethodId: String) = modelHelper.update(
        lambda = { modelHelper.scopeFlow.value.subscriptionRepository().updatePaymentMethod(subscriptionId, paymentMethodId) },
        updater = PaymentMethodUpdater)

    /**
     * Each updater stores the returned subscription. If user or its data is null, nothing is set.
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
