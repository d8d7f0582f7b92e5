package com.renmedex

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import app.ui.AppComposables
import app.ui.Coordinates
import com.stripe.android.view.PaymentMethodsActivityStarter

/** The app's one activity: the shell of AppComposables around the main screen. Deep links reach its NavHost. */
class AppActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { AppComposables.WrapperLambda() }
    }

    /** The payment method picked in Stripe's PaymentMethodsActivity (opened by the subscription screen). */
    @Deprecated("Stripe's PaymentMethodsActivityStarter answers through onActivityResult")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PaymentMethodsActivityStarter.REQUEST_CODE && data != null) {
            PaymentMethodsActivityStarter.Result.fromIntent(data)?.paymentMethod?.let {
                Coordinates.paymentMethodIdsSuspendableFlow.value = it
            }
        }
    }
}
