/*
 * Turns the customer session's retrieval listener into a single coroutine resume, wrapping a
 * retrieved customer in Success and an error in Error.
 */
package app.payment

import com.stripe.android.CustomerSession
import com.stripe.android.core.StripeError
import com.stripe.android.model.Customer
import app.result.AsyncResult
import errors.ServerError
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class CustomerRetrievalAdapter(private val continuation: Continuation<AsyncResult<Customer, ServerError>>) :
    CustomerSession.CustomerRetrievalListener {
    override fun onCustomerRetrieved(customer: Customer) {
        // Only one of the two callbacks may fire per instance, because a continuation can be
        // resumed only once.
        continuation.resume(AsyncResult.Success(customer))
    }

    override fun onError(
        errorCode: Int,
        errorMessage: String,
        stripeError: StripeError?
    )
    {
        // Only the message is kept, inside a ServerError.
        continuation.resume(AsyncResult.Error(ServerError(message = errorMessage), null, null))
    }
}
