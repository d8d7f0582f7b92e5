/*
 * Bridges a callback-based payment-method request into a suspended coroutine: an error is logged
 * and resumes it with null, and a success resumes it with the created PaymentMethod.
 */
package app.payment

import android.util.Log
import com.stripe.android.ApiResultCallback
import com.stripe.android.model.PaymentMethod
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class ApiResultAdapter(private val continuation: Continuation<PaymentMethod?>) :
    ApiResultCallback<PaymentMethod> {
    override fun onError(e: Exception) {
        Log.e("PaymentMethodScreen", e.localizedMessage, e)
        // Null lets the waiting caller handle failure without an exception.
        continuation.resume(null)
    }

    override fun onSuccess(result: PaymentMethod) {
        Log.d("PaymentMethodScreen", "onSuccess, result=$result")
        continuation.resume(result)
    }

}
