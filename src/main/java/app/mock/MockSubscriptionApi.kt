package app.mock

import kotlinx.datetime.Clock
import api.SubscriptionRepository
import api.ApiResponse
import api.SuccessResult
import api.ErrorResult
import domain.Price
import errors.ServerError
import io.ktor.http.HttpStatusCode
import app.domain.Interval
import app.domain.Offer
import app.domain.Subscription
import kotlinx.datetime.Instant

/**
 * mockApi.isLoading is the subscribed flag. subscribe sets it, and retrieve() reports ACTIVE
 * only while it is true, else 404 like the backend with no subscription.
 */
/** The one mock plan, in the given status. */
internal fun mockSubscription(status: Subscription.Status) =
  Subscription(id = "sub_mock", status = status, price = Price(0, 150L, "MXN"), interval = Interval.MONTH, periodEnd = Clock.System.now(), cancelAt = null)

class MockSubscriptionApi(private val mockApi: MockStore) : SubscriptionRepository {
  override suspend fun reactivate(subscriptionId: String): ApiResponse<Subscription, ServerError> {
    // Does not set isLoading; it clears the scheduled cancellation.
    return SuccessResult(HttpStatusCode.OK.value, mockSubscription(Subscription.Status.ACTIVE))
  }

  override suspend fun cancel(subscriptionId: String): ApiResponse<Subscription, ServerError> {
    // Does not clear isLoading: like the backend, the plan stays ACTIVE and cancels at the period end.
    return SuccessResult(HttpStatusCode.OK.value, mockSubscription(Subscription.Status.ACTIVE).let { it.copy(cancelAt = it.periodEnd) })
  }

  override suspend fun subscribe(offer: Offer, paymentMethodId: String): ApiResponse<Subscription, ServerError> {
    mockApi.isLoading.value = true
    return SuccessResult(HttpStatusCode.OK.value, mockSubscription(Subscription.Status.ACTIVE))
  }

  override suspend fun retrieve(): ApiResponse<Subscription, ServerError> {
    return if (mockApi.isLoading.value) SuccessResult(HttpStatusCode.OK.value, mockSubscription(Subscription.Status.ACTIVE))
    else ErrorResult.of(HttpStatusCode.NotFound)
  }


  override suspend fun updatePaymentMethod(subscriptionId: String, paymentMethodId: String): ApiResponse<Subscription, ServerError> {
    return SuccessResult(HttpStatusCode.OK.value, mockSubscription(Subscription.Status.ACTIVE))
  }

}
