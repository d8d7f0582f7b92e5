/*
 * Runs a multi-step sign-in screen (login, sign-up, forgotten password, forced password change,
 * email verification and referral code) as a small state machine kept in one MutableStateFlow of
 * State. handleEventWithValue turns each AuthEvent into a new State, and calls the authentication
 * model whenever a form is submitted. handleLoginResponse and handleResult turn those calls'
 * results, and any AuthChallengeException, into a stage change or error fields. The combined flow
 * rebuilds a full AuthState (logo, title, fields, buttons, banners) for every State change and
 * every new email suggestion. The companion's field builders turn State plus one value into each
 * text field's borders, labels and hints.
 */
package app.auth

import api.ApiResponse
import api.ErrorResult
import api.SuccessResult
import app.buttonstyle.ButtonProperties
import app.buttonstyle.ButtonProperties2
import app.buttonstyle.ButtonState
import app.cache.ScopedFlow
import app.images.AppImages
import app.loading.LoadingState
import app.loading.ResultFactory
import app.localization.Strings
import app.localization.context as appContext
import app.localization.errorsUnknown
import app.localization.forgotPasswordResetPasswordChoosePasswordBody
import app.localization.forgotPasswordResetPasswordChoosePasswordConfirmPassword
import app.localization.forgotPasswordResetPasswordChoosePasswordHeader
import app.localization.forgotPasswordResetPasswordChoosePasswordMismatch
import app.localization.forgotPasswordResetPasswordSuccessBody
import app.localization.forgotPasswordResetPasswordSuccessButton
import app.localization.forgotPasswordResetPasswordVerifyCodeHeader
import app.localization.forgotPasswordSubmit
import app.localization.generalSkip
import app.localization.loggedOutSignUp
import app.localization.registerAskReferralCodeBody
import app.localization.registerAskReferralCodeTitle
import app.localization.registerTermsFirst
import app.localization.registerTermsSecond
import app.localization.registerVerificationTitle
import app.localization.signInIncorrectEmailPassword
import app.model.AppDataStore
import app.reducer.Effect
import app.reducer.Reducer
import app.richtext.RichTextNode
import app.richtext.formattedText
import app.style2.Size
import app.textfield.HeaderProperties3
import app.textfield.ImageProperties2
import app.textfield.LabelProperties
import app.textfield.TextFieldProperties2
import app.textfield.TextProperties2
import app.textfield.ToggleProperties
import app.ui.ImageItem
import app.validation.AccountValidator
import auth.AuthChallengeException
import com.renmedex.R
import email.EmailSuggester
import errors.ErrorCode
import errors.ServerError
import io.ktor.http.HttpStatusCode
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.update
import pi.AuthChallenge
import pi.ChallengeResponse
import pi.RespondToAuthChallenge
import ui.roundedrect.BadgeTone
import ui.roundedrect.ColorToken
import ui.roundedrect.TextStyleToken
import app.textfield.HeaderProperties
import app.textfield.TextFieldProperties

/**
 * The screen opens on startStage, and handleLoginResponse resets to a fresh State(startStage)
 * after every successful request. startStage also decides whether the Register screen gets a back
 * button. isSignUpEnabled makes the phone field required on that screen, both in the field's
 * marking and in the sign-up button's enabled rule.
 */
class LoginViewModelImpl(
    private val appDataStore: AppDataStore,
    private val isSignUpEnabled: Boolean,
    val isGuestEnabled: Boolean,
    private val startStage: LoginStage,
) : AuthViewModel() {
    /**
     * Marks which input a reported error belongs to. State.errorTypes holds these values, and the
     * email and password field builders check it to decide whether to draw a red border and label.
     */
    enum class LoginField { EMAIL, PASSWORD }

    /**
     * Each variant is one screen of the flow and holds only the inputs that screen shows. The
     * with* functions let the shared input events (username, password, confirm, code) write into
     * whichever stage is current. A stage without that input is returned unchanged, so an input
     * event for another screen does nothing. A new variant needs a branch in all four functions
     * and in the rendering when below, or it will not compile.
     */
    sealed interface LoginStage {
        /**
         * This is null only for Login and Register, which default to null. Rendering and the
         * events that carry the username into another stage turn null into "".
         */
        val username: String?
        val password: String
        /**
         * Variants that have no confirm field return "" from a getter, so this property is always
         * safe to read and compare in the input handlers.
         */
        val confirmPassword: String

        /**
         * Only the three stages that show a second password field accept it. For example,
         * ConfirmPasswordInputChanged with "secret1" while in Login returns the same Login object.
         */
        fun withConfirmPassword(confirmPassword: String): LoginStage = when (this) {
            is PasswordChanged, is ForgotPassword, is Login, is VerifyEmail, is AskReferralCode -> this
            is ForgotPasswordVerificationCode -> copy(confirmPassword = confirmPassword)
            is RequirePasswordChange -> copy(confirmPassword = confirmPassword)
            is Register -> copy(confirmPassword = confirmPassword)
        }

        /**
         * The code field is shared by the reset-code, email-verification and referral screens, and
         * CodeInputChanged is sent by both the verification and referral fields, so all three
         * stages store it here.
         */
        fun withCode(code: String): LoginStage = when (this) {
            is PasswordChanged, is ForgotPassword, is Login, is Register, is RequirePasswordChange -> this
            is ForgotPasswordVerificationCode -> copy(code = code)
            is VerifyEmail -> copy(code = code)
            is AskReferralCode -> copy(code = code)
        }

        /**
         * The password is stored by every stage that later submits it. PasswordChanged keeps the
         * new password so its success button can log in straight away.
         */
        fun withPassword(password: String): LoginStage = when (this) {
            is ForgotPassword, is VerifyEmail, is AskReferralCode -> this
            is PasswordChanged -> copy(password = password)
            is ForgotPasswordVerificationCode -> copy(password = password)
            is RequirePasswordChange -> copy(password = password)
            is Login -> copy(password = password)
            is Register -> copy(password = password)
        }

        /**
         * The stages reached from a server session or a sent code ignore username edits. They keep
         * the account they were created for, and that account is what their submit events send.
         */
        fun withUsername(username: String): LoginStage = when (this) {
            is ForgotPasswordVerificationCode, is RequirePasswordChange, is VerifyEmail, is AskReferralCode -> this
            is PasswordChanged -> copy(username = username)
            is ForgotPassword -> copy(username = username)
            is Login -> copy(username = username)
            is Register -> copy(username = username)
        }

        /**
         * The session comes from the AskReferralCode challenge and is passed back in
         * ReferralCodeSubmitted. The code starts empty and stays empty if the user skips, in which
         * case the Skip button sends null instead.
         */
        data class AskReferralCode(
            override val username: String,
            val session: String,
            val code: String,
        ) : LoginStage {
            override val password: String get() = ""
            override val confirmPassword: String get() = ""
        }

        /**
         * Holds only the email the reset code will be sent to. It is seeded from whatever username
         * the previous stage held.
         */
        data class ForgotPassword(override val username: String) : LoginStage {
            override val password: String get() = ""
            override val confirmPassword: String get() = ""
        }

        /**
         * sendForgotPasswordCode creates this with an empty code and empty passwords, and only
         * after the server accepts the request. The username here is the address the code was sent
         * to.
         */
        data class ForgotPasswordVerificationCode(
            override val username: String,
            val code: String,
            override val password: String,
            override val confirmPassword: String,
        ) : LoginStage

        /**
         * Both defaults leave the login button disabled: an empty username fails the email pattern
         * and an empty password is shorter than 6 characters.
         */
        data class Login(
            override val username: String? = null,
            override val password: String = "",
        ) : LoginStage {
            override val confirmPassword: String get() = ""
        }

        /**
         * Reached only after changePassword succeeds. The stored password is submitted unchanged
         * through LoginSubmitted by this screen's single button.
         */
        data class PasswordChanged(
            override val username: String,
            override val password: String,
        ) : LoginStage {
            override val confirmPassword: String get() = ""
        }

        /**
         * The name, phone and terms fields can change only through NameInputChanged,
         * PhoneInputChanged and TermsAcceptedToggled. Each of these casts the current stage to
         * Register and leaves any other stage alone.
         */
        data class Register(
            override val username: String? = null,
            override val password: String = "",
            override val confirmPassword: String = "",
            val name: String = "",
            val phone: String = "",
            val isTermsAndConditionsAccepted: Boolean = false,
        ) : LoginStage

        /**
         * Created when the server raises NewPasswordRequired. The session is sent back with the
         * new password in the challenge response.
         */
        data class RequirePasswordChange(
            override val username: String,
            val session: String,
            override val password: String,
            override val confirmPassword: String,
        ) : LoginStage

        /**
         * Created when the server raises the VerifyEmail challenge. The code must be exactly 6
         * characters before the submit button is enabled.
         */
        data class VerifyEmail(
            override val username: String,
            val session: String,
            val code: String,
        ) : LoginStage {
            override val password: String get() = ""
            override val confirmPassword: String get() = ""
        }
    }

    /**
     * An Error loadingState is what makes the red banner appear, built from errorTitle and
     * errorDescription, and what makes the field builders check errorTypes. topMessage is shown as
     * a green banner only on the VerifyEmail and AskReferralCode screens.
     */
    data class State(
        val stage: LoginStage,
        val loadingState: LoadingState = LoadingState.Idle,
        val errorTypes: Set<LoginField> = emptySet(),
        val errorTitle: String = "",
        val errorDescription: String? = null,
        val topMessage: String? = null,
    )

    /**
     * This getter reads appDataStore.authenticationModel again on every use rather than holding
     * one reference.
     */
    private val authrepository get() = appDataStore.authenticationModel

    /**
     * This is the only mutable state here. Every event handler and result handler writes it, and
     * the combined flow below renders from it.
     */
    private val _state = MutableStateFlow(State(startStage))

    // Email suggestions follow the username typed in the current stage
    @OptIn(ExperimentalCoroutinesApi::class)
    private val authState: ScopedFlow<AuthState> = ScopedFlow(
        scope = scope,
        upstream = combine(
            _state,
            _state.map { it.stage.username }
                .distinctUntilChanged()
                .mapLatest { username -> EmailSuggester.suggest(username) }
                .shareIn(scope, SharingStarted.Eagerly, 1),
        ) { state, suggestion ->
            try {
                // The block runs again whenever _state emits or a new suggestion arrives. The
                // suggestion stream recomputes only when the username actually changes, because of
                // distinctUntilChanged. mapLatest drops a lookup that is still running when the
                // next keystroke arrives. shareIn with replay 1, started eagerly, keeps the latest
                // suggestion for combine. The error banner exists only while a request or a local
                // check has left an Error state.
                val errorMessage = if (state.loadingState is LoadingState.Error) {
                    HeaderProperties3(state.errorTitle, state.errorDescription, BadgeTone.ALERT)
                } else {
                    null
                }
                // Every stage shows the same 140 by 140 logo.
                val logo = ImageProperties2(ImageItem(AppImages.logo()), Size(140, 140))
                // The when is exhaustive over the sealed stages, so each stage must build its own
                // title, fields and buttons here.
                when (val stage = state.stage) {
                    is LoginStage.Login -> {
                        // A fresh Login has a null username. Using "" keeps the email field and
                        // the pattern check below working on an empty value.
                        val username = stage.username ?: ""
                        AuthState(
                            image = logo,
                            title = TextProperties2(appContext?.getString(R.string.l_user_loggedOut_login) ?: ""),
                            errorMessage = errorMessage,
                            fields = listOf(
                                createEmailField(state, username, suggestion),
                                createPasswordField(state, stage.password).copy(
                                    footerButton = ButtonProperties(
                                        text = appContext?.getString(R.string.l_user_loggedOut_forgotPassword) ?: "",
                                        state = if (state.loadingState.isLoading) ButtonState.DISABLED else ButtonState.ENABLED,
                                        onClick = AuthEvent.ForgotPasswordClicked,
                                    ),
                                ),
                            ),
                            buttons = ButtonProperties2(
                                ButtonProperties(
                                    text = appContext?.getString(R.string.l_user_loggedOut_login) ?: "",
                                    state = if (state.loadingState.isLoading) {
                                        ButtonState.LOADING
                                    } else if (AccountValidator.emailRegex.matches(username) && stage.password.length >= 6) {
                                        ButtonState.ENABLED
                                    } else {
                                        ButtonState.DISABLED
                                    },
                                    onClick = AuthEvent.LoginSubmitted(username, stage.password),
                                ),
                            ),
                            secondaryButton = ButtonProperties(
                                text = Strings.user.loggedOut.loggedOutSignUp,
                                onClick = AuthEvent.RegisterClicked,
                            ),
                        )
                    }
                    is LoginStage.ForgotPassword -> AuthState(
                        image = logo,
                        title = TextProperties2(appContext?.getString(R.string.l_user_loggedOut_forgotPassword) ?: ""),
                        description = styledText("", TextStyleToken.BODY_S_DEFAULT, ColorToken.PRIMARY_LABEL),
                        errorMessage = errorMessage,
                        fields = listOf(createEmailField(state, stage.username, suggestion)),
                        buttons = ButtonProperties2(
                            ButtonProperties(
                                text = Strings.user.forgotPassword.forgotPasswordSubmit,
                                state = if (state.loadingState.isLoading) {
                                    // The submit button needs only a username that matches the
                                    // email pattern. While the request runs it shows LOADING, and
                                    // the back button stays available.
                                    ButtonState.LOADING
                                } else if (!AccountValidator.emailRegex.matches(stage.username)) {
                                    ButtonState.DISABLED
                                } else {
                                    ButtonState.ENABLED
                                },
                                onClick = AuthEvent.ForgotPasswordSubmitted(stage.username),
                            ),
                            ButtonProperties(
                                text = appContext?.getString(R.string.l_general_back) ?: "",
                                onClick = AuthEvent.BackToLoginClicked,
                            ),
                        ),
                    )
                    is LoginStage.ForgotPasswordVerificationCode -> {
                        // The description builds the localized "code sent to" sentence around the
                        // username, passing one span list with the strong body style and one with
                        // the default body style. The first password field gets an explicit id
                        // because a password field's id otherwise defaults to its label. The
                        // confirm field uses the confirm label as its id and sends
                        // ConfirmPasswordInputChanged.
                        val verifyCode = Strings.user.forgotPassword.resetPassword.verifyCode
                        AuthState(
                            image = logo,
                            title = TextProperties2(verifyCode.forgotPasswordResetPasswordVerifyCodeHeader),
                            description = formattedText(
                                { appContext?.getString(R.string.l_user_forgotPassword_resetPassword_verifyCode_codeSentTo, it) ?: "" },
                                stage.username,
                                listOf(
                                    RichTextNode.Span.FontSpan(TextStyleToken.BODY_S_STRONG.toTextStyle()),
                                    RichTextNode.Span.ColorSpan(ColorToken.PRIMARY_LABEL.toThemeColor()),
                                ),
                                listOf(
                                    RichTextNode.Span.FontSpan(TextStyleToken.BODY_S_DEFAULT.toTextStyle()),
                                    RichTextNode.Span.ColorSpan(ColorToken.PRIMARY_LABEL.toThemeColor()),
                                ),
                            ),
                            errorMessage = errorMessage,
                            fields = listOf(
                                createVerificationCodeField(state, stage.username, stage.code),
                                createPasswordField(state, stage.password, id = "new-password"),
                                createPasswordField(
                                    state,
                                    stage.confirmPassword,
                                    Strings.user.forgotPassword.resetPassword.choosePassword.forgotPasswordResetPasswordChoosePasswordConfirmPassword,
                                    AuthEvent.ConfirmPasswordInputChanged,
                                ),
                            ),
                            buttons = ButtonProperties2(
                                ButtonProperties(
                                    text = Strings.user.forgotPassword.forgotPasswordSubmit,
                                    state = if (state.loadingState.isLoading) {
                                        // Enabled only when the code is exactly 6 characters and
                                        // both passwords have at least 6. For example, code
                                        // "12345" stays disabled whatever the passwords are.
                                        // Whether the two passwords match is checked only when
                                        // ResetPasswordSubmitted is handled.
                                        ButtonState.LOADING
                                    } else if (stage.code.length == 6 && stage.password.length >= 6 && stage.confirmPassword.length >= 6) {
                                        ButtonState.ENABLED
                                    } else {
                                        ButtonState.DISABLED
                                    },
                                    onClick = AuthEvent.ResetPasswordSubmitted(
                                        stage.code,
                                        stage.username,
                                        stage.password,
                                        stage.confirmPassword,
                                    ),
                                ),
                                ButtonProperties(
                                    text = appContext?.getString(R.string.l_general_back) ?: "",
                                    onClick = AuthEvent.BackToLoginClicked,
                                ),
                            ),
                        )
                    }
                    is LoginStage.RequirePasswordChange -> {
                        // The forced-change screen has no code field. Its submit event carries the
                        // challenge session, so the server can link the new password to the login
                        // attempt that required it.
                        val newPassword = Strings.user.forgotPassword.resetPassword.choosePassword
                        AuthState(
                            image = logo,
                            title = TextProperties2(newPassword.forgotPasswordResetPasswordChoosePasswordHeader),
                            description = styledText(newPassword.forgotPasswordResetPasswordChoosePasswordBody, TextStyleToken.BODY_S_DEFAULT, ColorToken.PRIMARY_LABEL),
                            errorMessage = errorMessage,
                            fields = listOf(
                                createPasswordField(state, stage.password, id = "new-required-password"),
                                createPasswordField(
                                    state,
                                    stage.confirmPassword,
                                    newPassword.forgotPasswordResetPasswordChoosePasswordConfirmPassword,
                                    AuthEvent.ConfirmPasswordInputChanged,
                                ),
                            ),
                            buttons = ButtonProperties2(
                                ButtonProperties(
                                    text = Strings.user.forgotPassword.forgotPasswordSubmit,
                                    state = if (state.loadingState.isLoading) {
                                        // Both passwords need at least 6 characters. As on the
                                        // reset screen, a mismatch is caught only in the
                                        // NewPasswordSubmitted handler, which shows the mismatch
                                        // error instead of calling the server.
                                        ButtonState.LOADING
                                    } else if (stage.password.length >= 6 && stage.confirmPassword.length >= 6) {
                                        ButtonState.ENABLED
                                    } else {
                                        ButtonState.DISABLED
                                    },
                                    onClick = AuthEvent.NewPasswordSubmitted(
                                        stage.username,
                                        stage.session,
                                        stage.password,
                                        stage.confirmPassword,
                                    ),
                                ),
                                ButtonProperties(
                                    text = appContext?.getString(R.string.l_general_back) ?: "",
                                    onClick = AuthEvent.BackToLoginClicked,
                                ),
                            ),
                        )
                    }
                    is LoginStage.PasswordChanged -> {
                        // The success screen has no fields. Its one button logs in with the
                        // username and new password stored in PasswordChanged, through the same
                        // LoginSubmitted path as the login form.
                        val passwordChanged = Strings.user.forgotPassword.resetPassword.success
                        AuthState(
                            image = logo,
                            title = TextProperties2(passwordChanged.forgotPasswordResetPasswordSuccessBody),
                            description = styledText("", TextStyleToken.BODY_S_DEFAULT, ColorToken.PRIMARY_LABEL),
                            errorMessage = errorMessage,
                            fields = emptyList(),
                            buttons = ButtonProperties2(
                                ButtonProperties(
                                    text = passwordChanged.forgotPasswordResetPasswordSuccessButton,
                                    state = if (state.loadingState.isLoading) ButtonState.LOADING else ButtonState.ENABLED,
                                    onClick = AuthEvent.LoginSubmitted(stage.username, stage.password),
                                ),
                            ),
                        )
                    }
                    is LoginStage.Register -> {
                        // Five fields appear in a fixed order: name, phone, email, password,
                        // confirm. The terms footer joins three styled runs, and the last one is
                        // tinted. Its toggle flips isTermsAndConditionsAccepted, and clicking the
                        // text sends TermsAndConditionsClicked, which opens a web page.
                        val username = stage.username ?: ""
                        val terms = Strings.user.register.terms
                        AuthState(
                            image = logo,
                            title = TextProperties2(Strings.user.loggedOut.loggedOutSignUp),
                            errorMessage = errorMessage,
                            fields = listOf(
                                createNameField(state, stage.name),
                                createPhoneField(state, stage.phone, isSignUpEnabled),
                                createEmailField(state, username, suggestion),
                                createPasswordField(state, stage.password, id = "register-password"),
                                createPasswordField(
                                    state,
                                    stage.confirmPassword,
                                    Strings.user.forgotPassword.resetPassword.choosePassword.forgotPasswordResetPasswordChoosePasswordConfirmPassword,
                                    AuthEvent.ConfirmPasswordInputChanged,
                                ),
                            ),
                            footer = ToggleProperties(
                                RichTextNode.Group(listOf(
                                    styledText(terms.registerTermsFirst, TextStyleToken.BODY_S_DEFAULT, ColorToken.PRIMARY_LABEL),
                                    styledText(" ", TextStyleToken.BODY_S_DEFAULT, ColorToken.PRIMARY_LABEL),
                                    styledText(terms.registerTermsSecond, TextStyleToken.BODY_S_DEFAULT, ColorToken.TINT),
                                )),
                                toggleEvent = AuthEvent.TermsAcceptedToggled,
                                clickEvent = AuthEvent.TermsAndConditionsClicked,
                            ),
                            buttons = ButtonProperties2(
                                ButtonProperties(
                                    text = Strings.user.loggedOut.loggedOutSignUp,
                                    state = if (state.loadingState.isLoading) {
                                        // Every condition must hold: valid email, both passwords
                                        // of at least 6 characters, a non-blank name, accepted
                                        // terms, and a non-blank phone unless isSignUpEnabled is
                                        // false. For example, with isSignUpEnabled false, a blank
                                        // phone still allows sign-up.
                                        ButtonState.LOADING
                                    } else if (AccountValidator.emailRegex.matches(username) &&
                                        stage.password.length >= 6 &&
                                        stage.confirmPassword.length >= 6 &&
                                        !stage.name.isBlank() &&
                                        (!stage.phone.isBlank() || !isSignUpEnabled) &&
                                        stage.isTermsAndConditionsAccepted
                                    ) {
                                        ButtonState.ENABLED
                                    } else {
                                        ButtonState.DISABLED
                                    },
                                    onClick = AuthEvent.RegisterSubmitted(
                                        username,
                                        stage.password,
                                        stage.confirmPassword,
                                        stage.name,
                                        stage.phone,
                                    ),
                                ),
                                if (startStage is LoginStage.Login) {
                                    // A back button is offered only when the screen started on
                                    // Login. If the flow started on Register, the second button is
                                    // null and there is no way back to a login screen.
                                    ButtonProperties(
                                        text = appContext?.getString(R.string.l_general_back) ?: "",
                                        onClick = AuthEvent.BackToLoginClicked,
                                    )
                                } else {
                                    null
                                },
                            ),
                        )
                    }
                    is LoginStage.VerifyEmail -> {
                        // The green banner shows topMessage, which handleLoginResponse sets to the
                        // register success text or to the challenge's description when this stage
                        // is entered.
                        val verifyEmail = Strings.user.register.verification
                        AuthState(
                            image = logo,
                            title = TextProperties2(verifyEmail.registerVerificationTitle),
                            successMessage = state.topMessage?.let { HeaderProperties3(null, it, BadgeTone.SUCCESS) },
                            description = formattedText(
                                { appContext?.getString(R.string.l_user_register_verification_codeSentTo, it) ?: "" },
                                stage.username,
                                listOf(
                                    RichTextNode.Span.FontSpan(TextStyleToken.BODY_S_STRONG.toTextStyle()),
                                    RichTextNode.Span.ColorSpan(ColorToken.PRIMARY_LABEL.toThemeColor()),
                                ),
                                listOf(
                                    RichTextNode.Span.FontSpan(TextStyleToken.BODY_S_DEFAULT.toTextStyle()),
                                    RichTextNode.Span.ColorSpan(ColorToken.PRIMARY_LABEL.toThemeColor()),
                                ),
                            ),
                            errorMessage = errorMessage,
                            fields = listOf(createVerificationCodeField(state, stage.username, stage.code)),
                            buttons = ButtonProperties2(
                                ButtonProperties(
                                    text = appContext?.getString(R.string.l_user_register_askReferralCode_submit) ?: "",
                                    state = if (state.loadingState.isLoading) {
                                        // The code must be exactly 6 characters. Five or seven
                                        // characters both leave the button disabled.
                                        ButtonState.LOADING
                                    } else if (stage.code.length == 6) {
                                        ButtonState.ENABLED
                                    } else {
                                        ButtonState.DISABLED
                                    },
                                    onClick = AuthEvent.VerifyEmailSubmitted(stage.username, stage.session, stage.code),
                                ),
                                ButtonProperties(
                                    text = appContext?.getString(R.string.l_general_back) ?: "",
                                    onClick = AuthEvent.BackToLoginClicked,
                                ),
                            ),
                        )
                    }
                    is LoginStage.AskReferralCode -> {
                        // Both buttons send ReferralCodeSubmitted with the same session. Submit
                        // sends the typed code, and Skip sends null, so the user can move on
                        // without a code.
                        val askReferralCode = Strings.user.register.askReferralCode
                        AuthState(
                            image = logo,
                            title = TextProperties2(askReferralCode.registerAskReferralCodeTitle),
                            successMessage = state.topMessage?.let { HeaderProperties3(null, it, BadgeTone.SUCCESS) },
                            description = styledText(askReferralCode.registerAskReferralCodeBody, TextStyleToken.BODY_S_DEFAULT, ColorToken.PRIMARY_LABEL),
                            errorMessage = errorMessage,
                            fields = listOf(createReferralCodeField(state, stage.username, stage.code)),
                            buttons = ButtonProperties2(
                                ButtonProperties(
                                    text = appContext?.getString(R.string.l_user_register_askReferralCode_submit) ?: "",
                                    state = if (state.loadingState.isLoading) {
                                        // Submit needs at least one character, while Skip is never
                                        // disabled, not even during loading.
                                        ButtonState.LOADING
                                    } else if (stage.code.isNotEmpty()) {
                                        ButtonState.ENABLED
                                    } else {
                                        ButtonState.DISABLED
                                    },
                                    onClick = AuthEvent.ReferralCodeSubmitted(stage.username, stage.session, stage.code),
                                ),
                                ButtonProperties(
                                    text = Strings.general.generalSkip,
                                    onClick = AuthEvent.ReferralCodeSubmitted(stage.username, stage.session, null),
                                ),
                            ),
                        )
                    }
                }
            } catch (e: Exception) {
                // After printing, the exception is thrown again, so a failure while building the
                // screen still reaches the flow's collector instead of being swallowed.
                println("Error")
                throw e
            }
        },
    )

    /**
     * Exposes the rendered stream. The view reads AuthState from here and never reads State
     * directly.
     */
    override val state: ScopedFlow<AuthState> get() = authState

    /**
     * Here the scope parameter carries the event's payload: the raw text for input events, cast to
     * String, with anything else treated as "". It hides the coroutine scope used by the flow
     * above. null means nothing more to do. Emit passes an AuthEffect to the caller, and Effect
     * carries a platform action. The handler suspends while auth calls run, so the result arrives
     * only after the request finishes.
     */
    override suspend fun handleEventWithValue(event: AuthEvent, scope: Any?): Reducer.Result<AuthEffect, AuthEvent>? {
        when (event) {
            AuthEvent.UsernameInputChanged -> {
                // An error is cleared only when one is showing and the text really changed. For
                // example, re-sending the same username while an error shows keeps the error and
                // its banner. The same flag is also written to inputChangedAfterError.
                val clearsError = _state.value.loadingState is LoadingState.Error &&
                    _state.value.stage.username != scope
                inputChangedAfterError.value = clearsError
                _state.update {
                    it.copy(
                        stage = it.stage.withUsername(scope as? String ?: ""),
                        loadingState = if (clearsError) LoadingState.Idle else it.loadingState,
                    )
                }
                return null
            }
            is AuthEvent.EmailSuggestionSelected -> {
                // A picked suggestion goes through the same error-clearing rule as typing. It also
                // returns an Emit carrying the chosen email, because this value did not come from
                // the field's own text.
                val clearsError = _state.value.loadingState is LoadingState.Error &&
                    _state.value.stage.username != event.email
                inputChangedAfterError.value = clearsError
                _state.update {
                    it.copy(
                        stage = it.stage.withUsername(event.email),
                        loadingState = if (clearsError) LoadingState.Idle else it.loadingState,
                    )
                }
                return Reducer.Result.Emit(AuthEffect.UsernameUpdated(event.email))
            }
            is AuthEvent.PasswordInputChanged -> {
                // This follows the same rule as the username handler, but compares the payload
                // with the stage's current password, so only a real change in the password clears
                // an error.
                val clearsError = _state.value.loadingState is LoadingState.Error &&
                    _state.value.stage.password != scope
                inputChangedAfterError.value = clearsError
                _state.update {
                    it.copy(
                        stage = it.stage.withPassword(scope as? String ?: ""),
                        loadingState = if (clearsError) LoadingState.Idle else it.loadingState,
                    )
                }
                return null
            }
            is AuthEvent.ConfirmPasswordInputChanged -> {
                // Stages without a confirm field report "", so a non-empty payload counts as a
                // change there. withConfirmPassword still leaves such a stage unchanged.
                val clearsError = _state.value.loadingState is LoadingState.Error &&
                    _state.value.stage.confirmPassword != scope
                inputChangedAfterError.value = clearsError
                _state.update {
                    it.copy(
                        stage = it.stage.withConfirmPassword(scope as? String ?: ""),
                        loadingState = if (clearsError) LoadingState.Idle else it.loadingState,
                    )
                }
                return null
            }
            // The current username, or "" if there is none, is carried into the reset form, and
            // Idle hides any error banner. errorTypes and the error texts remain in State but are
            // only read while loadingState is Error.
            AuthEvent.ForgotPasswordClicked -> {
                _state.update {
                    it.copy(
                        stage = LoginStage.ForgotPassword(it.stage.username ?: ""),
                        loadingState = LoadingState.Idle,
                    )
                }
                return null
            }
            is AuthEvent.LoginSubmitted -> {
                // Loading is set before the suspend call, so buttons show LOADING and every field
                // is disabled until handleLoginResponse writes the outcome.
                _state.value = _state.value.copy(loadingState = LoadingState.Loading)
                return handleLoginResponse(event.username, null) {
                    authrepository.login(event.username, event.password)
                }
            }
            is AuthEvent.TermsAndConditionsClicked -> {
                // No state changes here. The web page is opened by returning an Effect for the
                // caller to carry out.
                return Reducer.Result.Effect(Effect.OpenUrl("https://company.example/terminos-y-condiciones/"))
            }
            is AuthEvent.ForgotPasswordSubmitted -> {
                // The next stage is prepared with empty code and passwords, and
                // sendForgotPasswordCode switches to it only if the server accepts the request. On
                // failure the user stays on the email form with the error shown.
                sendForgotPasswordCode(
                    event.username,
                    LoginStage.ForgotPasswordVerificationCode(event.username, "", "", ""),
                )
                return null
            }
            // Every back button leads here. The username typed so far is kept, and any other input
            // the stage held is dropped.
            AuthEvent.BackToLoginClicked -> {
                _state.update {
                    it.copy(
                        stage = LoginStage.Login(it.stage.username),
                        loadingState = LoadingState.Idle,
                    )
                }
                return null
            }
            // Unlike the text handlers, this always resets to Idle, so typing a code clears any
            // error even if the code did not change.
            AuthEvent.CodeInputChanged -> {
                _state.update {
                    it.copy(
                        stage = it.stage.withCode(scope as? String ?: ""),
                        loadingState = LoadingState.Idle,
                    )
                }
                return null
            }
            is AuthEvent.ResetPasswordSubmitted -> {
                // Mismatched passwords are rejected without a server call. An Error with an empty
                // message and PASSWORD in errorTypes turns both password fields red. The
                // verification and referral code fields look for this exact title and keep their
                // borders unmarked.
                if (event.password != event.confirmPassword) {
                    _state.update {
                        it.copy(
                            loadingState = LoadingState.Error(""),
                            errorTypes = setOf(LoginField.PASSWORD),
                            errorTitle = Strings.user.forgotPassword.resetPassword.choosePassword.forgotPasswordResetPasswordChoosePasswordMismatch,
                            errorDescription = null,
                        )
                    }
                    return null
                }
                _state.update { it.copy(loadingState = LoadingState.Loading) }
                // The reset code, username and new password go to changePassword. handleResult
                // always records the outcome. Only on success does the stage switch to
                // PasswordChanged, which keeps the credentials for the one-tap login.
                val result = authrepository.changePassword(event.username, event.password, event.code)
                handleResult(result)
                if (result is SuccessResult) {
                    _state.update {
                        it.copy(stage = LoginStage.PasswordChanged(event.username, event.password))
                    }
                }
                return null
            }
            is AuthEvent.NewPasswordSubmitted -> {
                // This uses the same local mismatch check as the reset flow, so no challenge
                // response is sent while the passwords differ.
                if (event.password != event.confirmPassword) {
                    _state.update {
                        it.copy(
                            loadingState = LoadingState.Error(""),
                            errorTypes = setOf(LoginField.PASSWORD),
                            errorTitle = Strings.user.forgotPassword.resetPassword.choosePassword.forgotPasswordResetPasswordChoosePasswordMismatch,
                            errorDescription = null,
                        )
                    }
                    return null
                }
                _state.value = _state.value.copy(loadingState = LoadingState.Loading)
                // The challenge response carries the new password with the session from
                // RequirePasswordChange. A successful reply logs the user in, and a further
                // challenge moves to that challenge's stage.
                return handleLoginResponse(event.username, null) {
                    authrepository.respondToAuthChallenge(
                        RespondToAuthChallenge(AuthChallenge.NewPasswordRequired, ChallengeResponse.Password(event.username, event.password), event.session),
                    )
                }
            }
            // Sign-up starts from a fresh Register that keeps only the username, so name, phone,
            // passwords and terms start empty.
            AuthEvent.RegisterClicked -> {
                _state.update {
                    it.copy(
                        stage = LoginStage.Register(username = it.stage.username ?: ""),
                        loadingState = LoadingState.Idle,
                    )
                }
                return null
            }
            is AuthEvent.RegisterSubmitted -> {
                // This is the same client-side mismatch check as the two password-change flows,
                // with the same error title and PASSWORD marking.
                if (event.password != event.confirmPassword) {
                    _state.update {
                        it.copy(
                            loadingState = LoadingState.Error(""),
                            errorTypes = setOf(LoginField.PASSWORD),
                            errorTitle = Strings.user.forgotPassword.resetPassword.choosePassword.forgotPasswordResetPasswordChoosePasswordMismatch,
                            errorDescription = null,
                        )
                    }
                    return null
                }
                _state.value = _state.value.copy(loadingState = LoadingState.Loading)
                // The register success text is passed as the message, so if registration answers
                // with a challenge such as VerifyEmail, the next stage shows it as its green
                // banner. Without an app context the message becomes "", which still replaces the
                // challenge's own description.
                val successMessage = appContext?.getString(R.string.l_user_register_successMessage)
                return handleLoginResponse(event.username, successMessage ?: "") {
                    // askReferralCode is always true here, so the server may follow registration
                    // with the AskReferralCode challenge.
                    authrepository.register(email = event.username, password = event.password, fullName = event.name, phoneNumber = event.phone, askReferralCode = true)
                }
            }
            is AuthEvent.VerifyEmailSubmitted -> {
                // The 6-character code goes back in the VerifyEmail challenge response with the
                // session from that stage.
                _state.value = _state.value.copy(loadingState = LoadingState.Loading)
                return handleLoginResponse(event.username, null) {
                    authrepository.respondToAuthChallenge(
                        RespondToAuthChallenge(AuthChallenge.VerifyEmail, ChallengeResponse.Totp(event.username, event.code), event.session),
                    )
                }
            }
            // This casts to Register and leaves other stages unchanged, but loading is reset to
            // Idle in every stage, so this event clears any error.
            AuthEvent.NameInputChanged -> {
                _state.update {
                    val register = it.stage as? LoginStage.Register
                    it.copy(
                        stage = register?.copy(name = scope as? String ?: "") ?: it.stage,
                        loadingState = LoadingState.Idle,
                    )
                }
                return null
            }
            // This follows the same pattern as the name handler. The phone is stored as typed, and
            // whether it may be blank is decided only by isSignUpEnabled in the rendering.
            AuthEvent.PhoneInputChanged -> {
                _state.update {
                    val register = it.stage as? LoginStage.Register
                    it.copy(
                        stage = register?.copy(phone = scope as? String ?: "") ?: it.stage,
                        loadingState = LoadingState.Idle,
                    )
                }
                return null
            }
            // Each toggle negates the stored flag, so two toggles return it to its old value. It
            // only affects a Register stage.
            AuthEvent.TermsAcceptedToggled -> {
                _state.update {
                    val register = it.stage as? LoginStage.Register
                    it.copy(
                        stage = register?.copy(isTermsAndConditionsAccepted = !register.isTermsAndConditionsAccepted) ?: it.stage,
                        loadingState = LoadingState.Idle,
                    )
                }
                return null
            }
            is AuthEvent.ReferralCodeSubmitted -> {
                // The code is null when Skip was pressed. Either way, the answer goes through
                // handleLoginResponse, so success logs in and a further challenge changes stage.
                _state.value = _state.value.copy(loadingState = LoadingState.Loading)
                return handleLoginResponse(event.username, null) {
                    authrepository.respondToAuthChallenge(
                        RespondToAuthChallenge(AuthChallenge.AskReferralCode, ChallengeResponse.Totp(event.username, event.code), event.session),
                    )
                }
            }
        }
    }

    /**
     * The request runs inside try. handleResult always records the outcome first. A SuccessResult
     * then replaces the whole State with a fresh one for startStage, which drops every typed value
     * and error, and returns Emit LoggedIn. Any other result returns null and leaves the recorded
     * error on screen. An AuthChallengeException instead moves to the matching challenge stage,
     * and any other exception escapes to the caller.
     */
    suspend fun handleLoginResponse(
        username: String,
        message: String?,
        request: suspend () -> ApiResponse<*, ServerError>,
    ): Reducer.Result<AuthEffect, AuthEvent>? {
        try {
            val result = request()
            handleResult(result)
            if (result is SuccessResult) {
                _state.value = State(startStage)
                return Reducer.Result.Emit(AuthEffect.LoggedIn)
            }
            return null
        } catch (e: AuthChallengeException) {
            // Each known challenge starts a stage with empty inputs, the exception's session and
            // Idle loading, and puts message in topMessage, or e.description when message is null.
            // For example, registration followed by VerifyEmail shows the register success text
            // rather than the description.
            when (e.challenge) {
                AuthChallenge.NewPasswordRequired -> _state.update {
                    it.copy(
                        stage = LoginStage.RequirePasswordChange(username, e.session, "", ""),
                        loadingState = LoadingState.Idle,
                        topMessage = message ?: e.description,
                    )
                }
                AuthChallenge.VerifyEmail -> _state.update {
                    it.copy(
                        stage = LoginStage.VerifyEmail(username, e.session, ""),
                        loadingState = LoadingState.Idle,
                        topMessage = message ?: e.description,
                    )
                }
                AuthChallenge.AskReferralCode -> _state.update {
                    it.copy(
                        stage = LoginStage.AskReferralCode(username, e.session, ""),
                        loadingState = LoadingState.Idle,
                        topMessage = message ?: e.description,
                    )
                }
                else -> Unit
            }
        }
        return null
    }

    /**
     * The response is mapped to one new State, written once at the end. A 401 or 403 is always
     * treated as wrong credentials and marks both email and password. Other errors are sorted by
     * the server error's code when a body is present, and by status code otherwise. A success
     * keeps errorTypes and empties both error texts.
     */
    fun handleResult(result: ApiResponse<*, ServerError>) {
        val newState: State
        if (result is ErrorResult) {
            // The code is compared with the numeric values of Unauthorized (401) and Forbidden
            // (403) from ktor's HttpStatusCode.
            val statusCode = result.code
            if (statusCode != HttpStatusCode.Unauthorized.value && statusCode != HttpStatusCode.Forbidden.value) {
                // The loading state for every error branch is derived from the result by
                // ResultFactory. The branches below differ only in which fields they mark and
                // which texts they set.
                val loadingState = ResultFactory.from(result).toLoadingState()
                val error = result.error
                if (error != null) {
                    when (error.code) {
                        // A taken email marks only the email field and gives no description, so
                        // the banner shows just the localized title.
                        ErrorCode.EMAIL_ALREADY_IN_USE -> {
                            newState = _state.value.copy(
                                loadingState = loadingState,
                                errorTypes = setOf(LoginField.EMAIL),
                                errorTitle = appContext?.getString(R.string.l_user_register_error_emailTaken) ?: "",
                                errorDescription = null,
                            )
                        }
                        ErrorCode.VALIDATION_ERROR -> {
                            // The server's detail codes are compared with the name of the
                            // INVALID_EMAIL validation error. Null detail codes count as false, so
                            // they fall through to the invalid-password message.
                            val isInvalidEmail = error.detailCodes
                                ?.contains(AccountValidator.ValidationError.INVALID_EMAIL.name) == true
                            newState = if (isInvalidEmail) {
                                _state.value.copy(
                                    loadingState = loadingState,
                                    errorTypes = setOf(LoginField.EMAIL),
                                    errorTitle = appContext?.getString(R.string.l_user_register_validation_invalidEmail) ?: "",
                                    errorDescription = null,
                                    topMessage = null,
                                )
                            } else {
                                _state.value.copy(
                                    loadingState = loadingState,
                                    errorTypes = setOf(LoginField.PASSWORD),
                                    errorTitle = appContext?.getString(R.string.l_user_register_validation_invalidPassword_title) ?: "",
                                    errorDescription = appContext?.getString(R.string.l_user_register_validation_invalidPassword_message) ?: "",
                                    topMessage = null,
                                )
                            }
                        }
                        else -> {
                            // Any other coded error shows the server's own title, or "" when it is
                            // null, and its message. No field is marked, so only the banner shows
                            // the problem.
                            newState = _state.value.copy(
                                loadingState = loadingState,
                                errorTypes = emptySet(),
                                errorTitle = error.title ?: "",
                                errorDescription = error.message,
                                topMessage = null,
                            )
                        }
                    }
                } else {
                    // Without an error body, the banner uses the generic unknown-error title and
                    // puts the response's message in the description.
                    newState = _state.value.copy(
                        loadingState = loadingState,
                        errorTypes = emptySet(),
                        errorTitle = if (statusCode == HttpStatusCode.Unauthorized.value) {
                            Strings.user.signIn.signInIncorrectEmailPassword
                        } else {
                            Strings.errors.errorsUnknown
                        },
                        errorDescription = result.message,
                        topMessage = null,
                    )
                }
            } else {
                // Bad credentials mark both fields at once, because the response does not say
                // which of the two was wrong.
                newState = _state.value.copy(
                    loadingState = ResultFactory.from(result).toLoadingState(),
                    errorTypes = setOf(LoginField.PASSWORD, LoginField.EMAIL),
                    errorTitle = Strings.user.signIn.signInIncorrectEmailPassword,
                    errorDescription = null,
                    topMessage = null,
                )
            }
        } else {
            // A success clears topMessage and both error texts but keeps errorTypes. Those are
            // only read while loadingState is Error.
            newState = _state.value.copy(
                loadingState = ResultFactory.from(result).toLoadingState(),
                errorTitle = "",
                errorDescription = "",
                topMessage = null,
            )
        }
        // newState is a val that the compiler requires every branch to assign, so this single
        // write always publishes exactly one outcome.
        _state.value = newState
    }

    /**
     * Loading is shown while the code is requested. handleResult records the outcome either way,
     * and the stage moves to nextStage only on SuccessResult, so a failed request leaves the user
     * on the email form.
     */
    suspend fun sendForgotPasswordCode(username: String, nextStage: LoginStage.ForgotPasswordVerificationCode) {
        _state.update { it.copy(loadingState = LoadingState.Loading) }
        val result = authrepository.forgotPassword(username)
        handleResult(result)
        if (result is SuccessResult) {
            _state.update { it.copy(stage = nextStage) }
        }
    }

    /**
     * These builders are pure functions of State and the value passed in, and they live in the
     * companion so they can be called without an instance. Each one disables its field while
     * loading and picks border and label error states from loadingState, errorTypes or the value
     * itself.
     */
    companion object FieldFactory {

        /**
         * The border turns red whenever any error is showing, whichever field caused it. The label
         * is always drawn in the default state.
         */
        fun createNameField(state: State, name: String): TextFieldProperties2<AuthEvent> {
            val loadingState = state.loadingState
            val fieldState = if (loadingState is LoadingState.Error) {
                TextFieldProperties2.BorderState.BorderStateError
            } else if (name.isBlank()) {
                TextFieldProperties2.BorderState.BorderStateDefault
            } else {
                TextFieldProperties2.BorderState.BorderStateDefault
            }
            return TextFieldProperties2(
                id = "name",
                label = LabelProperties(
                    appContext?.getString(R.string.l_user_register_name) ?: "",
                    TextFieldProperties2.BorderState.BorderStateDefault,
                    true,
                ),
                value = name,
                isRequired = true,
                isEnabled = !loadingState.isLoading,
                borderState = fieldState,
                placeholder = appContext?.getString(R.string.l_user_register_name) ?: "",
                type = TextFieldProperties2.TextContentType.TextContentKind(3),
                valueChanged = AuthEvent.NameInputChanged,
            )
        }

        /**
         * The id defaults to the label, so callers with two password fields pass distinct ids. The
         * border is red when the password is the flagged field, or when it is non-blank and
         * shorter than 6 characters after trimming. For example, "ab " trims to length 2: red
         * border plus length hint. "" gives the default border and no hint.
         */
        fun createPasswordField(
            state: State,
            password: String,
            label: String = appContext?.getString(R.string.l_user_signIn_password) ?: "",
            valueChangedEvent: AuthEvent = AuthEvent.PasswordInputChanged,
            id: String = label,
        ): TextFieldProperties2<AuthEvent> {
            val loadingState = state.loadingState
            val isError = loadingState is LoadingState.Error
            val fieldState = if (!isError || !state.errorTypes.contains(LoginField.PASSWORD)) {
                if (password.isBlank()) {
                    TextFieldProperties2.BorderState.BorderStateDefault
                } else if (password.trim().length >= 6) {
                    TextFieldProperties2.BorderState.BorderStateDefault
                } else {
                    TextFieldProperties2.BorderState.BorderStateError
                }
            } else {
                TextFieldProperties2.BorderState.BorderStateError
            }
            // The label goes red only for a flagged password error, not for a value that is merely
            // too short.
            val labelState = if (isError && state.errorTypes.contains(LoginField.PASSWORD)) {
                TextFieldProperties2.BorderState.BorderStateError
            } else {
                TextFieldProperties2.BorderState.BorderStateDefault
            }
            // The length hint appears only while no error is showing and the trimmed value is
            // non-blank but under 6 characters, so it never sits beside the error banner.
            val lengthHint = TextFieldProperties2.Footer.FooterError(
                appContext?.getString(R.string.l_user_signIn_passwordLength) ?: "",
            )
            return TextFieldProperties2(
                id = id,
                label = LabelProperties(label, labelState, true),
                value = password,
                isRequired = true,
                isEnabled = !loadingState.isLoading,
                borderState = fieldState,
                placeholder = appContext?.getString(R.string.l_user_signIn_password) ?: "",
                type = TextFieldProperties2.TextContentType.ContentTypeB,
                footer = if (!isError && !password.isBlank() && password.trim().length < 6) lengthHint else null,
                valueChanged = valueChangedEvent,
            )
        }

        /**
         * required comes from isSignUpEnabled and drives both the label marker and isRequired. The
         * border turns red on any error, as in the name field.
         */
        fun createPhoneField(state: State, phone: String, required: Boolean): TextFieldProperties2<AuthEvent> {
            val loadingState = state.loadingState
            val fieldState = if (loadingState is LoadingState.Error) {
                TextFieldProperties2.BorderState.BorderStateError
            } else if (phone.isBlank()) {
                TextFieldProperties2.BorderState.BorderStateDefault
            } else {
                TextFieldProperties2.BorderState.BorderStateDefault
            }
            return TextFieldProperties2(
                id = "phone",
                label = LabelProperties(
                    appContext?.getString(R.string.l_user_register_phone) ?: "",
                    TextFieldProperties2.BorderState.BorderStateDefault,
                    required,
                ),
                value = phone,
                isRequired = required,
                isEnabled = !loadingState.isLoading,
                borderState = fieldState,
                placeholder = appContext?.getString(R.string.l_user_register_phone) ?: "",
                type = TextFieldProperties2.TextContentType.ContentTypeC,
                valueChanged = AuthEvent.PhoneInputChanged,
            )
        }

        /**
         * The referral field uses the same CodeInputChanged event as the verification field. Its
         * label turns red on any error. isRequired is false, so the field may stay empty, which
         * matches the Skip button.
         */
        fun createReferralCodeField(state: State, username: String, code: String): TextFieldProperties2<AuthEvent> {
            val loadingState = state.loadingState
            val isError = loadingState is LoadingState.Error
            val fieldState = if (isError) {
                // Only a password mismatch leaves the code field unmarked
                if (state.errorTitle != Strings.user.forgotPassword.resetPassword.choosePassword.forgotPasswordResetPasswordChoosePasswordMismatch) {
                    TextFieldProperties2.BorderState.BorderStateError
                } else if (code.isBlank()) {
                    TextFieldProperties2.BorderState.BorderStateDefault
                } else {
                    TextFieldProperties2.BorderState.BorderStateDefault
                }
            } else if (code.isBlank()) {
                TextFieldProperties2.BorderState.BorderStateDefault
            } else {
                TextFieldProperties2.BorderState.BorderStateDefault
            }
            // The label's state follows only whether an error is showing, so even a
            // password-mismatch error reddens this label while the border above stays default.
            return TextFieldProperties2(
                id = "referral",
                label = LabelProperties(
                    appContext?.getString(R.string.l_user_register_askReferralCode_field_label) ?: "",
                    if (isError) TextFieldProperties2.BorderState.BorderStateError else TextFieldProperties2.BorderState.BorderStateDefault,
                    true,
                ),
                value = code,
                isRequired = false,
                isEnabled = !loadingState.isLoading,
                borderState = fieldState,
                placeholder = appContext?.getString(R.string.l_user_register_askReferralCode_field_placeholder) ?: "",
                type = TextFieldProperties2.TextContentType.ContentTypeE,
                valueChanged = AuthEvent.CodeInputChanged,
            )
        }

        /**
         * The border is red when EMAIL is flagged, or when a non-blank value fails the email
         * pattern after trimming. The label uses the same test. A suggestion from EmailSuggester
         * becomes a footer button that sends EmailSuggestionSelected with the suggested address.
         * The hint footer appears only when no error is showing and the value is non-blank and
         * invalid.
         */
        fun createEmailField(
            state: State,
            username: String,
            suggestion: EmailSuggester.Suggestion?,
        ): TextFieldProperties2<AuthEvent> {
            val loadingState = state.loadingState
            val isError = loadingState is LoadingState.Error
            val fieldState = if (!isError || !state.errorTypes.contains(LoginField.EMAIL)) {
                if (username.isBlank()) {
                    TextFieldProperties2.BorderState.BorderStateDefault
                } else if (AccountValidator.emailRegex.matches(username.trim())) {
                    TextFieldProperties2.BorderState.BorderStateDefault
                } else {
                    TextFieldProperties2.BorderState.BorderStateError
                }
            } else {
                TextFieldProperties2.BorderState.BorderStateError
            }
            // && binds tighter than ||, so this reads as (error and EMAIL flagged) or (non-blank
            // and not matching the pattern).
            val labelState = if (isError && state.errorTypes.contains(LoginField.EMAIL) ||
                !username.isBlank() && !AccountValidator.emailRegex.matches(username.trim())
            ) {
                TextFieldProperties2.BorderState.BorderStateError
            } else {
                TextFieldProperties2.BorderState.BorderStateDefault
            }
            val suggestionButton = if (suggestion != null) {
                ButtonProperties<AuthEvent>(
                    text = appContext?.getString(R.string.l_user_loggedOut_mailSuggestion, suggestion.suggestedEmail) ?: "",
                    onClick = AuthEvent.EmailSuggestionSelected(suggestion.suggestedEmail),
                )
            } else {
                null
            }
            val errorText = if (AccountValidator.emailRegex.matches(username.trim())) {
                Strings.user.signIn.signInIncorrectEmailPassword
            } else {
                appContext?.getString(R.string.l_user_signIn_incorrectEmail) ?: ""
            }
            val emailHint = TextFieldProperties2.Footer.FooterError(errorText)
            return TextFieldProperties2(
                id = "username",
                label = LabelProperties(
                    appContext?.getString(R.string.l_user_signIn_email) ?: "",
                    labelState,
                    true,
                ),
                value = username,
                isRequired = true,
                isEnabled = !loadingState.isLoading,
                borderState = fieldState,
                placeholder = appContext?.getString(R.string.l_user_signIn_email) ?: "",
                footerButton = suggestionButton,
                type = TextFieldProperties2.TextContentType.ContentTypeA,
                footer = if (!isError && !username.isBlank() && !AccountValidator.emailRegex.matches(username.trim())) {
                    emailHint
                } else {
                    null
                },
                valueChanged = AuthEvent.UsernameInputChanged,
            )
        }

        /**
         * This follows the same border logic as the referral field: red on any error except the
         * password-mismatch title, so a mismatch on the reset screen does not mark the code. The
         * label turns red on any error, and the field is required.
         */
        fun createVerificationCodeField(state: State, username: String, code: String): TextFieldProperties2<AuthEvent> {
            val loadingState = state.loadingState
            val isError = loadingState is LoadingState.Error
            val fieldState = if (isError) {
                if (state.errorTitle != Strings.user.forgotPassword.resetPassword.choosePassword.forgotPasswordResetPasswordChoosePasswordMismatch) {
                    TextFieldProperties2.BorderState.BorderStateError
                } else if (code.isBlank()) {
                    TextFieldProperties2.BorderState.BorderStateDefault
                } else {
                    TextFieldProperties2.BorderState.BorderStateDefault
                }
            } else if (code.isBlank()) {
                TextFieldProperties2.BorderState.BorderStateDefault
            } else {
                TextFieldProperties2.BorderState.BorderStateDefault
            }
            return TextFieldProperties2(
                id = "verification",
                label = LabelProperties(
                    appContext?.getString(R.string.l_user_forgotPassword_resetPassword_verifyCode_verificationCode) ?: "",
                    if (isError) TextFieldProperties2.BorderState.BorderStateError else TextFieldProperties2.BorderState.BorderStateDefault,
                    true,
                ),
                value = code,
                isRequired = true,
                isEnabled = !loadingState.isLoading,
                borderState = fieldState,
                placeholder = appContext?.getString(R.string.l_user_forgotPassword_resetPassword_verifyCode_verificationCode) ?: "",
                type = TextFieldProperties2.TextContentType.ContentTypeD,
                valueChanged = AuthEvent.CodeInputChanged,
            )
        }
    }
}

/**
 * One run of text in the given text style and colour.
 */
private fun styledText(text: String, style: TextStyleToken, color: ColorToken): RichTextNode =
    RichTextNode.Text(text, listOf(RichTextNode.Span.FontSpan(style.toTextStyle()), RichTextNode.Span.ColorSpan(color.toThemeColor())))
