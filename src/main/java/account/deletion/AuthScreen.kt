package account.deletion

import app.buttonstyle.ButtonProperties
import app.buttonstyle.ButtonStyle2
import app.viewmodel.AbstractViewModel
import app.viewmodel.ViewModelEvent

abstract class AuthScreen : AbstractViewModel<AuthScreen.AuthOutput, AuthScreen.AuthEvent, AuthScreen.AuthAction>() {
    /**
     * AuthAction fills the third type slot, where SubscriptionScreen uses ScreenAction.
     */
    enum class AuthAction { LOGIN, JOIN }

    sealed class AuthEvent : ViewModelEvent(false) {
        object Login : AuthEvent()
        object SignUp : AuthEvent()
        object SignOut : AuthEvent()
    }

    sealed class AuthOutput {
        object Idle : AuthOutput()
        object LoggedIn : AuthOutput()
        /**
         * Only LoggedOut carries data. Idle and LoggedIn are stateless singletons.
         */
        data class LoggedOut(
            val buttons: List<ButtonProperties<AuthEvent>>,
            val buttonsStyle: List<ButtonStyle2>,
        ) : AuthOutput()
    }
}
