/*
 * Abstract view model whose state is BannerProperties over its own Event type. Events reset,
 * cancel or submit a name and email; effects request a name-and-email alert or open a URL.
 */
package app.textfield

import app.viewmodel.ViewModelEvent
import app.viewmodel.AbstractViewModel

abstract class ContactAction :
    AbstractViewModel<BannerProperties<ContactAction.Event>, ContactAction.Event, ContactAction.Effect>() {
    sealed class Effect {
        /**
         * The UI calls submit with the entered name and email.
         */
        data class EmailAndNameInputAlert(val submit: (name: String, email: String) -> Unit): Effect()
        data class OpenWeb(val url: String): Effect()
    }

    sealed class Event : ViewModelEvent(false) {
        object Reset : Event()

        data class SubmitSubscribeTopic(
            val name: String,
            val email: String
        ) : Event()

        object Cancel : Event()

    }
}
