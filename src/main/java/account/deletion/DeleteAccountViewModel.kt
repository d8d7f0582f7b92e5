/*
 * Builds a fixed confirmation screen from localized strings and maps its three actions to effects.
 * The Output is built once, when the view model is constructed, and exposed as a flow holding that
 * single value, so the state never changes afterwards. Button taps deliver an Action to
 * handleEvent, which wraps the matching Effect in an Emit result for the caller to act on.
 */
package account.deletion

import app.buttonstyle.ButtonProperties
import app.buttonstyle.ButtonProperties2
import app.cache.ScopedFlow
import app.details.Properties
import app.reducer.Reducer
import app.localization.Strings
import app.localization.context
import app.localization.generalCancel
import com.renmedex.R
import kotlinx.coroutines.flow.flowOf
import ui.roundedrect.BadgeTone

class DeleteAccountViewModel : DeleteAccountState() {
    /**
     * Strings.user is the receiver inside this block, so each context lookup goes through it; when
     * context is null, the title, body, footer and contactUsButton text and the first button's
     * label become empty strings.
     */
    override val state: ScopedFlow<Output> = with(Strings.user) {
        // Unlike the other fields, the bullets fall back to hardcoded English text when context is
        // null. The test i == 4 is true only for the fifth of the five bullets, so adding or
        // removing a bullet means changing that constant too.
        val output = Output(
            title = context?.getString(R.string.l_user_loggedIn_deleteAccount_confirm_title).orEmpty(),
            body = context?.getString(R.string.l_user_loggedIn_deleteAccount_confirm_body).orEmpty(),
            bulletList = Properties(
                null,
                listOf(
                    context?.getString(R.string.l_user_loggedIn_deleteAccount_confirm_bullets0)
                        ?: "All of your data will be permanently removed from our system. This includes your past, present, and future reservations.",
                    context?.getString(R.string.l_user_loggedIn_deleteAccount_confirm_bullets1)
                        ?: "If you have any upcoming reservations, they will automatically be cancelled.",
                    context?.getString(R.string.l_user_loggedIn_deleteAccount_confirm_bullets2)
                        ?: "Any active subscription will be cancelled effective immediately without any refunds for the remaining period.",
                    context?.getString(R.string.l_user_loggedIn_deleteAccount_confirm_bullets3)
                        ?: "For legal and financial reasons, we'll retain your transaction history and invoices in our payment system for as long as necessary. After that period, all your remaining data will be permanently deleted.",
                    context?.getString(R.string.l_user_loggedIn_deleteAccount_confirm_bullets4)
                        ?: "You will lose eligibility for any free trial in the future.",
                ).mapIndexed { i: Int, item: String ->
                    // the second argument marks the last bullet
                    Properties.BulletItem(
                        item,
                        i == 4
                    )
                }),
            footer = context?.getString(R.string.l_user_loggedIn_deleteAccount_confirm_footer)
                .orEmpty(),
            contactUsButton = ButtonProperties(
                text = context?.getString(R.string.l_user_loggedIn_deleteAccount_confirm_contact)
                    .orEmpty(),
                onClick = Action.ContactUs
            ),
            buttons = ButtonProperties2(
                ButtonProperties2.Button(
                    properties = ButtonProperties(
                        text = context?.getString(R.string.l_user_loggedIn_deleteAccount_button)
                            .orEmpty(),
                        onClick = Action.Back
                    ),
                    status = BadgeTone.ALERT
                ),
                ButtonProperties2.Button(
                    properties = ButtonProperties(
                        text = Strings.general.generalCancel,
                        onClick = Action.DeleteAccount
                    )
                )
            )
        )

        // flowOf emits the one prebuilt Output and then completes; it is wrapped together with the
        // view model's scope.
        ScopedFlow(
            scope,
            flowOf(output)
        )
    }

    /**
     * The when is exhaustive over the sealed Action, so adding an Action subclass stops this from
     * compiling until it gets a branch. No branch returns null, despite the nullable return type.
     */
    override suspend fun handleEvent(event: Action): Reducer.Result<Effect, Action>? = when (event) {
        Action.DeleteAccount -> Reducer.Result.Emit(Effect.Close)
        // ContactSupport is built with its default argument, so no phone number is passed here.
        Action.ContactUs -> Reducer.Result.Emit(Effect.ContactSupport())
        Action.Back -> Reducer.Result.Emit(Effect.Dismiss)
    }
}
