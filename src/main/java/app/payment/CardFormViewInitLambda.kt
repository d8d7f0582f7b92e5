/*
 * Does nothing to the card form view when invoked.
 */
package app.payment

import com.stripe.android.view.CardFormView

internal class CardFormViewInitLambda : Function1<CardFormView, Unit> {
    override operator fun invoke(view: CardFormView) {}

}
