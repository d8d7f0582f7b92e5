/*
 * Shows a card entry form and a save button that turns the entered card into an attached payment
 * method. The card form's callback writes validity and card parameters into remembered state. The
 * button reads that state to choose its look. On click, it marks loading and starts
 * submitPaymentMethod in the composition's coroutine scope. That coroutine clears loading on each
 * of its return paths and calls dismiss only after the attach succeeds.
 */
package app.payment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.renmedex.R
import com.stripe.android.CustomerSession
import com.stripe.android.PaymentConfiguration
import com.stripe.android.Stripe
import com.stripe.android.model.CardParams
import com.stripe.android.view.CardFormView
import app.localization.context as appContext
import app.buttonstyle.ButtonProperties
import app.buttonstyle.ButtonState
import app.buttonstyle.GradientButton
import kotlinx.coroutines.launch
import ui.roundedrect.ButtonToken
import org.koin.compose.koinInject

@Composable
fun PaymentMethodScreen(
    dismiss: () -> Unit,
    modifier: Modifier = Modifier,
    session: CustomerSession = koinInject()
) {
    val scope = rememberCoroutineScope()
    // Set by CardFormCallback on each input change, it decides between ENABLED and DISABLED.
    val validCard = remember { mutableStateOf(false) }
    val loading = remember { mutableStateOf(false) }

    // Latest card parameters from the form, null until the form reports input; a click while it is
    // null does nothing.
    val cardData = remember { mutableStateOf<CardParams?>(null) }

    val context = LocalContext.current
    Column(
        modifier = modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp)
    ) {
        AndroidView(
            modifier = Modifier,
            factory = { context ->
                CardFormView(context).apply {
                    // The factory runs once per view instance, so the callback keeps writing into
                    // the same remembered state objects for the view's lifetime.
                    setCardValidCallback(
                        CardFormCallback(
                            view = this,
                            validState = validCard,
                            cardParams = cardData
                        )
                    )
                }
            },
            update = CardFormViewInitLambda()
        )
        // The label is read through the application-wide context, which may not be set yet
        val saveText = appContext?.getString(R.string.l_general_save) ?: ""
        GradientButton(
            properties = ButtonProperties(
                text = saveText,
                state = when (loading.value) {
                    // Loading takes precedence over validity, so with loading true and validCard
                    // true the button still shows LOADING until the submit coroutine resets the
                    // flag.
                    true -> ButtonState.LOADING
                    else -> if (validCard.value) ButtonState.ENABLED else ButtonState.DISABLED
                }
            ),
            modifier = Modifier.fillMaxWidth(),
            token = ButtonToken.PRIMARY_BIG,
            onClick = {
                val cardParams = cardData.value ?: return@GradientButton

                loading.value = true

                val stripe = Stripe(
                    context,
                    PaymentConfiguration.getInstance(context).publishableKey,
                    enableLogging = true
                )

                scope.launch {
                    // The click handler returns at once, and the outcome arrives later through the
                    // loading state and the dismiss callback passed in here.
                    submitPaymentMethod(
                        params = cardParams,
                        stripe = stripe,
                        onDismiss = dismiss,
                        loading = loading,
                        session = session
                    )
                }
            }
        )
    }
}
