/*
 * Reduces the outcome of attaching a payment method to a Boolean that resumes a waiting coroutine:
 * true after a retrieved payment method, false after an error, with both logged.
 */
package app.payment

import android.util.Log
import com.stripe.android.CustomerSession
import com.stripe.android.core.StripeError
import com.stripe.android.model.PaymentMethod
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class PaymentMethodRetrievalAdapter(private val continuation: Continuation<Boolean>) :
    CustomerSession.PaymentMethodRetrievalListener {
    override fun onError(
        errorCode: Int,
        errorMessage: String,
        stripeError: StripeError?
    ) {
        Log.e("PaymentMethodScreen", errorMessage)
        // The error code and error object are dropped.
        continuation.resume(false)
    }

    override fun onPaymentMethodRetrieved(paymentMethod: PaymentMethod) {
        Log.d("PaymentMethodScreen", "onPaymentMethodRetrieved, paymentMethod=$paymentMethod")
        continuation.resume(true)
    }

}
