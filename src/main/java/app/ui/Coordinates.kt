package app.ui

import com.stripe.android.model.PaymentMethod
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The payment method last picked in Stripe's payment-method screen; the activity result feeds it.
 */
object Coordinates {
    val paymentMethodIdsSuspendableFlow: MutableStateFlow<PaymentMethod?> = MutableStateFlow(null)
}
