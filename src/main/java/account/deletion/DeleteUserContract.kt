/*
 * Declares the output, effect and event types of an account-deletion screen and binds them as the
 * three type parameters of an abstract view model that concrete subclasses extend.
 */
package account.deletion

import app.optiongroup.OptionGroupProperties
import app.textfield.ProfileCardProperties
import app.textfield.ScreenProperties
import app.textfield.TopBarProperties
import app.viewmodel.ViewModelEvent
import app.viewmodel.AbstractViewModel

abstract class DeleteUserContract : AbstractViewModel<DeleteUserContract.Output,
        DeleteUserContract.Event, DeleteUserContract.Effect>() {
    /**
     * Screen output, made of a top bar, a profile card and an option group, each parameterised by
     * this contract's Event type.
     */
    data class Output(
        override val topBar: TopBarProperties<Event>,
        val contactInfo: ProfileCardProperties<Event>,
        val menu: OptionGroupProperties<Event>,
    ) : ScreenProperties<Event>

    sealed class Effect {
        object Dismissed : Effect()
        object Navigated : Effect()
        object Deleted : Effect()
    }

    sealed class Event : ViewModelEvent(false) {
        object ConfirmDelete : Event()
        object SelectReason : Event()
        object EditComment : Event()
        object SubmitDelete : Event()
    }
}
