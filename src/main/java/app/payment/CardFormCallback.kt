/*
 * Copies the card form's validity and current card parameters into Compose state on every input
 * change, so recomposition can update the button and a click can read the latest card.
 */
package app.payment

import androidx.compose.runtime.MutableState
import com.stripe.android.model.CardParams
import com.stripe.android.view.CardFormView
import com.stripe.android.view.CardValidCallback

internal class CardFormCallback(
    private val view: CardFormView,
    private val validState: MutableState<Boolean>,
    private val cardParams: MutableState<CardParams?>
) : CardValidCallback {

    override fun onInputChanged(
        isCardValid: Boolean,
        invalidFields: Set<CardValidCallback.Fields>
    ) {
        validState.value = isCardValid
        cardParams.value = view.cardParams
    }

}
