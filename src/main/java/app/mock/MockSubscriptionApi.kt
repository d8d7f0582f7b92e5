package app.mock

import api.SubscriptionRepository
import app.api.ApiResponse
import app.api.SuccessResult
import domain.Price
import errors.ServerError
import ik.v_2
import app.domain.Offer
import app.domain.Subscription
import temporal.CalendarDate

/**
 * mockApi.isLoading is the subscribed flag. subscribe sets it, and subscription() reports ACTIVE
 * only while it is true.
 */
class MockSubscriptionApi(private val mockApi: MockApi) : SubscriptionRepository {
  override suspend fun reactivate(subscriptionId: String): ApiResponse<Subscription, ServerError> {
    // Does not set isLoading, so subscription() may still report CANCELED.
    return SuccessResult(v_2.c.a, Subscription(Subscription.Status.ACTIVE, Price(0, 150L, "MXN"), CalendarDate.today))
  }

  override suspend fun cancel(subscriptionId: String): ApiResponse<Subscription, ServerError> {
    // Does not clear isLoading, so subscription() keeps reporting ACTIVE after a cancel.
    return SuccessResult(v_2.c.a, Subscription(Subscription.Status.CANCELED, Price(0, 150L, "MXN"), CalendarDate.today))
  }

  override suspend fun subscribe(offer: Offer, paymentMethodId: String): ApiResponse<Subscription, ServerError> {
    mockApi.isLoading.value = true
    return SuccessResult(v_2.c.a, Subscription(Subscription.Status.ACTIVE, Price(0, 150L, "MXN"), CalendarDate.today))
  }

  override suspend fun subscription(): ApiResponse<Subscription, ServerError> {
    return if (mockApi.isLoading.value) SuccessResult(v_2.c.a, Subscription(Subscription.Status.ACTIVE, Price(0, 150L, "MXN"), CalendarDate.today))
    else SuccessResult(v_2.c.a, Subscription(Subscription.Status.CANCELED, Price(0, 150L, "MXN"), CalendarDate.today))
  }


  override suspend fun changePlan(subscriptionId: String, planId: String): ApiResponse<Subscription, ServerError> {
    return SuccessResult(v_2.c.a, Subscription(Subscription.Status.ACTIVE, Price(0, 150L, "MXN"), CalendarDate.today))
  }

}
