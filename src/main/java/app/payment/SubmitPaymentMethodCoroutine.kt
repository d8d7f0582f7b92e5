/*
 * Creates a card payment method and then attaches it to the customer, turning each callback step
 * into a suspension point by resuming a continuation. Any failure, whether a null method, a
 * missing id or a false attach result, ends the run with loading cleared and no dismiss.
 */
package app.payment

import android.util.Log
import androidx.compose.runtime.MutableState
import com.stripe.android.CustomerSession
import com.stripe.android.Stripe
import com.stripe.android.model.CardParams
import com.stripe.android.model.PaymentMethod
import com.stripe.android.model.PaymentMethodCreateParams
import kotlin.coroutines.suspendCoroutine

internal suspend fun submitPaymentMethod(
    params: CardParams,
    stripe: Stripe,
    onDismiss: () -> Unit,
    session: CustomerSession,
    loading: MutableState<Boolean>
) {
    Log.d("PaymentMethodScreen", "createPaymentMethod")

    val method: PaymentMethod? = suspendCoroutine { continuation ->
        val createParams = PaymentMethodCreateParams.createCard(params)

        stripe.createPaymentMethod(
            createParams,
            callback = ApiResultAdapter(continuation = continuation)
        )
    }

    if (method == null) {
        loading.value = false
        return
    }

    val paymentMethodId = method.id
    if (paymentMethodId == null) {
        loading.value = false
        return
    }

    Log.d("PaymentMethodScreen", "attachPaymentMethod, paymentMethodId=$paymentMethodId")

    val success: Boolean = suspendCoroutine { continuation ->
        session.attachPaymentMethod(
            paymentMethodId,
            PaymentMethodRetrievalAdapter(continuation = continuation)
        )
    }

    // Dismiss is called before loading is cleared, so on success the loading state is dropped
    // last.
    if (success)
        onDismiss()

    loading.value = false

}
