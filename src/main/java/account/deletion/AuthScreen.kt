package account.deletion

import app.buttonstyle.ButtonProperties
import app.buttonstyle.ButtonStyle2
import app.viewmodel.AbstractViewModel
import app.viewmodel.ViewModelEvent

abstract class AuthScreen : AbstractViewModel<AuthScreen.AuthOutput, AuthScreen.AuthEvent, AuthScreen.AuthMode>() {
    /**
     * AuthMode fills the third type slot, where SubscriptionScreen uses ScreenAction.
     */
    enum class AuthMode { LOGIN, JOIN }

    abstract class AuthEvent : ViewModelEvent(false) {
        object Login : AuthEvent()
        object SignUp : AuthEvent()
        object Cancel : AuthEvent()
    }

    abstract class AuthOutput {
        object Idle : AuthOutput()
        object Busy : AuthOutput()
        /**
         * Only LoggedOut carries data. Idle and Busy are stateless singletons.
         */
        data class LoggedOut(
            val buttons: List<ButtonProperties<AuthEvent>>,
            val buttonsStyle: List<ButtonStyle2>,
        ) : AuthOutput()
    }
}
