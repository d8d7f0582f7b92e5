package app.auth

import app.textfield.ImageProperties2
import app.textfield.HeaderProperties3
import app.textfield.TextProperties2
import app.textfield.ToggleProperties
import app.textfield.TextFieldProperties2
import app.buttonstyle.ButtonList
import app.buttonstyle.ButtonProperties
import app.buttonstyle.ButtonProperties2
import app.buttonstyle.ButtonStyle2
import app.richtext.RichTextNode
import app.style2.Padding
import app.viewmodel.AbstractViewModel
import app.viewmodel.ViewModelEvent
import kotlinx.coroutines.flow.MutableStateFlow

abstract class AuthViewModel :
    AbstractViewModel<AuthViewModel.AuthState, AuthViewModel.AuthEvent, AuthViewModel.AuthEffect>() {

    /**
     * Set on every input edit: true when the edit dismissed an error that was shown.
     */
    val inputChangedAfterError = MutableStateFlow(false)

    /**
     * Optional sections default to null. Only image, title, fields and buttons must be given.
     * successMessage is the banner above the form, errorMessage the one above the buttons, footer
     * the terms toggle and secondaryButton the link under the buttons.
     */
    data class AuthState(
        val image: ImageProperties2,
        val title: TextProperties2,
        val description: RichTextNode? = null,
        val successMessage: HeaderProperties3? = null,
        val errorMessage: HeaderProperties3? = null,
        val fields: List<TextFieldProperties2<AuthEvent>>,
        val buttons: ButtonProperties2<AuthEvent>,
        val footer: ToggleProperties<AuthEvent>? = null,
        val secondaryButton: ButtonProperties<AuthEvent>? = null
    )

    /**
     * The spacing values default to 8, 16 and 8. The two paddings and the two styles have no
     * defaults.
     */
    data class AuthStyle(
        val headerImagePadding: Padding,
        val contentPadding: Padding,
        val buttonListStyle: ButtonList,
        val termsAndConditionsBottomSpacing: Int = 8,
        val verticalSpacing: Int = 16,
        val fieldsVerticalSpacing: Int = 8,
        val registerButtonStyle: ButtonStyle2
    )

    /**
     * The flag is passed on to ViewModelEvent. Only LoginSubmitted and ForgotPasswordSubmitted
     * pass true, and every other event passes false. The input-changed events carry no text: the
     * typed text travels as the event's value.
     */
    sealed class AuthEvent(blocking: Boolean) : ViewModelEvent(blocking) {

        object UsernameInputChanged : AuthEvent(false)
        object PasswordInputChanged : AuthEvent(false)
        object ConfirmPasswordInputChanged : AuthEvent(false)
        object CodeInputChanged : AuthEvent(false)
        object NameInputChanged : AuthEvent(false)
        object PhoneInputChanged : AuthEvent(false)
        object TermsAcceptedToggled : AuthEvent(false)
        object TermsAndConditionsClicked : AuthEvent(false)
        object ForgotPasswordClicked : AuthEvent(false)
        object RegisterClicked : AuthEvent(false)
        object BackToLoginClicked : AuthEvent(false)

        data class EmailSuggestionSelected(val email: String) : AuthEvent(false)

        data class RegisterSubmitted(
            val username: String,
            val password: String,
            val confirmPassword: String,
            val name: String,
            val phone: String
        ) : AuthEvent(false)

        data class LoginSubmitted(val username: String, val password: String) : AuthEvent(true)

        data class ForgotPasswordSubmitted(val username: String) : AuthEvent(true)

        data class ResetPasswordSubmitted(val code: String, val username: String, val password: String, val confirmPassword: String) : AuthEvent(false)

        /**
         * Here code is nullable, unlike in VerifyEmailSubmitted, so this event can be sent without
         * a code (skip).
         */
        data class ReferralCodeSubmitted(val username: String, val session: String, val code: String?) : AuthEvent(false)

        data class VerifyEmailSubmitted(val username: String, val session: String, val code: String) : AuthEvent(false)

        data class NewPasswordSubmitted(val username: String, val session: String, val password: String, val confirmPassword: String) : AuthEvent(false)

    }

    /**
     * Actions for the screen, separate from AuthState. LoggedIn carries no data, and
     * UsernameUpdated carries the username.
     */
    sealed class AuthEffect {
        object LoggedIn : AuthEffect()
        data class UsernameUpdated(val username: String) : AuthEffect()
    }
}
