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
import app.style2.Padding
import app.viewmodel.AbstractViewModel
import app.viewmodel.ViewEvent
import app.subheader.SubheaderProperties

abstract class AuthViewModel :
    AbstractViewModel<AuthViewModel.Output, AuthViewModel.AuthEvent, AuthViewModel.AuthEffect>() {
    /**
     * Optional sections default to null. Only headerImage, header, fields and buttonList must be
     * given.
     */
    data class Output(
        val headerImage: ImageProperties2,
        val subheader: SubheaderProperties? = null,
        val topMessage: HeaderProperties3? = null,
        val header: TextProperties2,
        val messageBox: HeaderProperties3? = null,
        val fields: List<TextFieldProperties2<AuthEvent>>,
        val buttonList: ButtonProperties2<AuthEvent>,
        val termsAndConditions: ToggleProperties<AuthEvent>? = null,
        val registerButton: ButtonProperties<AuthEvent>? = null
    )

    /**
     * The spacing values default to 8, 16 and 8. The two paddings and the two styles have no
     * defaults.
     */
    data class Style(
        val headerImagePadding: Padding,
        val contentPadding: Padding,
        val buttonListStyle: ButtonList,
        val termsAndConditionsBottomSpacing: Int = 8,
        val verticalSpacing: Int = 16,
        val fieldsVerticalSpacing: Int = 8,
        val registerButtonStyle: ButtonStyle2
    )

    /**
     * The flag is passed on to ViewEvent. Only LoginClicked, Refresh, SignUp, Login and
     * SubmitForgotPassword pass true, and every other event passes false.
     */
    sealed class AuthEvent(blocking: Boolean) : ViewEvent(blocking) {

        object LoginClicked : AuthEvent(true)

        object Refresh : AuthEvent(true)

        object SignUp : AuthEvent(true)
        object TermsAccepted : AuthEvent(false)
        object ResendCode : AuthEvent(false)
        object Cancel : AuthEvent(false)
        object Submit : AuthEvent(false)
        object RegisterClicked : AuthEvent(false)
        object BackToLogin : AuthEvent(false)
        object Retry : AuthEvent(false)

        data class Register(
            val username: String,
            val password: String,
            val confirmPassword: String,
            val name: String,
            val phone: String
        ) : AuthEvent(false)

        data class Login(val username: String, val password: String) : AuthEvent(true)

        data class SubmitForgotPassword(val username: String) : AuthEvent(true)

        data class VerifyAndChangePasswordCode(val code: String, val username: String, val password: String, val confirmPassword: String) : AuthEvent(false)

        /**
         * Here code is nullable, unlike in VerifyEmail, so this event can be sent without a code.
         */
        data class VerifyReferralCode(val username: String, val session: String, val code: String?) : AuthEvent(false)

        data class VerifyEmail(val username: String, val session: String, val code: String) : AuthEvent(false)

        data class UpdateRequiredPassword(val username: String, val session: String, val password: String, val confirmPassword: String) : AuthEvent(false)

        object ResendReferralCode : AuthEvent(false)

        data class UpdateUsernameSuggestion(val username: String) : AuthEvent(false)

    }

    /**
     * Effects are separate from Output. Dismiss carries no data, and UsernameUpdated carries the
     * username.
     */
    sealed class AuthEffect {
        object Dismiss : AuthEffect()
        data class UsernameUpdated(val username: String) : AuthEffect()
    }
}
