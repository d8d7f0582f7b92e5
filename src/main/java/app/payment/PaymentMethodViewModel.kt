package app.payment

import androidx.lifecycle.ViewModel
import account.deletion.SubscriptionScreen
import app.ui.Coordinates
import com.stripe.android.CustomerSession
import com.stripe.android.core.StripeError
import com.stripe.android.model.Customer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.suspendCancellableCoroutine
import ti.AsyncResult
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * A successful lookup with no selected payment method becomes Success with an empty result string
 * and a null id.
 */
class PaymentMethodViewModel(
    val customerSession: CustomerSession,
) : ViewModel() {

    // Customer lookup state combined with the currently selected payment method.
    val paymentContext: Flow<SubscriptionScreen.Feedback> = combine(
        lazy<Flow<AsyncResult<Customer>>> {
            // This is a cold flow, so every collector starts its own retrieveCurrentCustomer call
            // and gets one value. combine emits nothing until this value and a payment method have
            // both arrived.
            flow {
                emit(
                    suspendCancellableCoroutine<AsyncResult<Customer>> { cont ->
                        customerSession.retrieveCurrentCustomer(
                            object : CustomerSession.CustomerRetrievalListener {
                                override fun onCustomerRetrieved(customer: Customer) {
                                    cont.resume(
                                        AsyncResult.Success(data = customer)
                                    )
                                }

                                override fun onError(
                                    errorCode: Int,
                                    errorMessage: String,
                                    stripeError: StripeError?
                                ) {
                                    // Only errorMessage is kept. The exception surfaces where emit
                                    // suspends, so a failed lookup ends paymentContext for that
                                    // collector instead of emitting feedback.
                                    cont.resumeWithException(IllegalStateException(errorMessage))
                                }
                            }
                        )
                    }
                )
            }
        }.value,
        Coordinates.paymentMethodIdsSuspendableFlow
    ) { result, paymentMethod ->
        when (result) {
            is AsyncResult.EmptyResult -> SubscriptionScreen.Feedback.None
            is AsyncResult.ErrorResult -> SubscriptionScreen.Feedback.Error(result.error.message)
            is AsyncResult.LoadingResult -> SubscriptionScreen.Feedback.Cleared
            is AsyncResult.Success -> SubscriptionScreen.Feedback.Success(
                result = paymentMethod?.card?.last4.orEmpty(),
                id = paymentMethod?.id
            )
        }
    }
}
