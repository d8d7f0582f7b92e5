package account.deletion

import app.buttonstyle.ButtonProperties
import app.buttonstyle.buttonStyle
import app.cache.ScopedFlow
import app.cache.sharedScopedFlow
import app.domain.AsyncResult
import app.localization.appContext
import app.model.AuthenticationModel
import app.reducer.Reducer
import com.renmedex.R
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import ui.roundedrect.ButtonToken

/**
 * Maps the user's load state onto the auth screen. Missing and failed loads both show the sign-in
 * and register buttons, and in-progress loads show the busy state.
 */
class UserViewModel(private val authManager: AuthenticationModel) : AuthScreen() {
    /**
     * forceRefresh is false on first collection and true after refresh(). Only then does the user
     * get re-read from source.
     */
    private val userFlow = createRefreshableFlow { forceRefresh ->
        authManager.userModel.user(forceRefresh)
    }
    /**
     * Styles pair with buttons by index: sign-in gets the secondary style, register the primary.
     */
    override val state: ScopedFlow<AuthScreen.AuthOutput> = sharedScopedFlow(scope, userFlow.map {
        when(it) {
            // Not logged in
            is AsyncResult.Empty -> AuthScreen.AuthOutput.LoggedOut(
                buttonProperties = listOf(
                    ButtonProperties(
                        title = appContext?.getString(R.string.l_user_onboarding_signIn) ?: "", event = AuthScreen.AuthEvent.Login
                    ),
                    ButtonProperties(
                        title = appContext?.getString(R.string.l_user_onboarding_register) ?: "", event = AuthScreen.AuthEvent.SignUp
                    )
                ),
                style = listOf(
                    buttonStyle(ButtonToken.SECONDARY_BIG),
                    buttonStyle(ButtonToken.PRIMARY_BIG)
                )
            )

            // Logged in
            is AsyncResult.Loaded -> AuthScreen.AuthOutput.LoggedIn

            is AsyncResult.ErrorResult -> AuthScreen.AuthOutput.LoggedOut(
                buttonProperties = listOf(
                    ButtonProperties(
                        title = appContext?.getString(R.string.l_user_onboarding_signIn) ?: "",  event = AuthScreen.AuthEvent.Login
                    ),
                    ButtonProperties(
                        title = appContext?.getString(R.string.l_user_onboarding_register) ?: "", event = AuthScreen.AuthEvent.SignUp
                    )
                ),
                style = listOf(
                    buttonStyle(ButtonToken.SECONDARY_BIG),
                    buttonStyle(ButtonToken.PRIMARY_BIG)
                )
            )

            is AsyncResult.LoadingResult -> AuthScreen.AuthOutput.Busy
        }
    })
    override suspend fun handleEvent(event: AuthScreen.AuthEvent): Reducer.Result<AuthScreen.AuthAction, AuthScreen.AuthEvent>? {
        return when(event) {
            AuthScreen.AuthEvent.SignUp -> Reducer.Result.EmitAction(AuthScreen.AuthAction.JOIN)
            AuthScreen.AuthEvent.Login -> Reducer.Result.EmitAction(AuthScreen.AuthAction.LOGIN)
            // Sign-out returns null, so no action is emitted. The launched work outlives this
            // call.
            AuthScreen.AuthEvent.SignOut -> {
                scope.launch {
                    authManager.sessionModel.signOut()
                    // This runs only after signOut() completes, so the reload sees the ended
                    // session.
                    refresh()
                }
                null
            }
        }
    }
}
