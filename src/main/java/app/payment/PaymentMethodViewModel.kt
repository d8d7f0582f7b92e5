package app.payment

import androidx.lifecycle.ViewModel
import account.deletion.SubscriptionScreen
import app.ui.Coordinates
import com.stripe.android.CustomerSession
import com.stripe.android.model.Customer
import errors.ServerError
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import app.result.AsyncResult
import com.stripe.android.core.StripeError
import kotlinx.coroutines.suspendCancellableCoroutine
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
        // This is a cold flow, so every collector starts its own retrieveCurrentCustomer call. It
        // emits Loading first, then the customer or the session's error (fetchCustomer never
        // throws), so a failed lookup shows as Feedback.Error.
        flow<AsyncResult<Customer, ServerError>> { fetchCustomer(this, this@PaymentMethodViewModel) },
        Coordinates.paymentMethodIdsSuspendableFlow
    ) { result, paymentMethod ->
        when (result) {
            is AsyncResult.EmptyResult -> SubscriptionScreen.Feedback.None
            is AsyncResult.Error -> SubscriptionScreen.Feedback.Error(result.error.message ?: "")
            is AsyncResult.LoadingResult -> SubscriptionScreen.Feedback.Cleared
            is AsyncResult.Success -> SubscriptionScreen.Feedback.Success(
                label = paymentMethod?.card?.last4.orEmpty(),
                paymentMethod = paymentMethod?.id
            )
        }
    }
}
