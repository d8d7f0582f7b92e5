/*
 * Turns the data store's user lookup into the auth screen's output, and turns button events into
 * actions. The user flow is built through createRefreshableFlow, and state maps each AsyncResult.
 * An empty result or an error gives the logged-out layout with sign-in and register buttons, a
 * success gives LoggedIn, and loading gives Idle. Signing out runs in the scope and then calls
 * refresh, so the user is looked up again.
 */
package account.deletion

import app.buttonstyle.ButtonProperties
import app.cache.ScopedFlow
import app.result.AsyncResult
import app.localization.context as appContext
import app.model.AppDataStore
import app.reducer.Reducer
import com.renmedex.R
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import ui.roundedrect.ButtonToken
import app.model.AuthenticationModel

class UserViewModel(private val authManager: AppDataStore) : AuthScreen() {
    /**
     * createRefreshableFlow passes a flag into the block, and the block hands it straight to
     * user() as forceRefresh.
     */
    private val userFlow = createRefreshableFlow { forceRefresh ->
        authManager.usersModel.user(forceRefresh)
    }
    override val state: ScopedFlow<AuthScreen.AuthOutput> = ScopedFlow(scope, userFlow.map {
        // An error is shown the same way as not being logged in, so a failed lookup still offers
        // sign-in and register. The style list lines up with the button list, so sign-in gets the
        // secondary style and register gets the primary one.
        when(it) {
            // Not logged in
            is AsyncResult.EmptyResult -> AuthScreen.AuthOutput.LoggedOut(
                buttons = listOf(
                    ButtonProperties(
                        text = appContext?.getString(R.string.l_user_onboarding_signIn) ?: "", onClick = AuthScreen.AuthEvent.Login
                    ),
                    ButtonProperties(
                        text = appContext?.getString(R.string.l_user_onboarding_register) ?: "", onClick = AuthScreen.AuthEvent.SignUp
                    )
                ),
                buttonsStyle = listOf(
                    ButtonToken.SECONDARY_BIG.toButtonStyle(),
                    ButtonToken.PRIMARY_BIG.toButtonStyle()
                )
            )

            // Logged in
            is AsyncResult.Success -> AuthScreen.AuthOutput.LoggedIn

            is AsyncResult.Error -> AuthScreen.AuthOutput.LoggedOut(
                buttons = listOf(
                    ButtonProperties(
                        text = appContext?.getString(R.string.l_user_onboarding_signIn) ?: "",  onClick = AuthScreen.AuthEvent.Login
                    ),
                    ButtonProperties(
                        text = appContext?.getString(R.string.l_user_onboarding_register) ?: "", onClick = AuthScreen.AuthEvent.SignUp
                    )
                ),
                buttonsStyle = listOf(
                    ButtonToken.SECONDARY_BIG.toButtonStyle(),
                    ButtonToken.PRIMARY_BIG.toButtonStyle()
                )
            )

            is AsyncResult.LoadingResult -> AuthScreen.AuthOutput.Idle
        }
    })
    override suspend fun handleEvent(event: AuthScreen.AuthEvent): Reducer.Result<AuthScreen.AuthAction, AuthScreen.AuthEvent>? {
        return when(event) {
            AuthScreen.AuthEvent.SignUp -> Reducer.Result.Emit(AuthScreen.AuthAction.JOIN)
            AuthScreen.AuthEvent.Login -> Reducer.Result.Emit(AuthScreen.AuthAction.LOGIN)
            // SignOut returns null, so no action is emitted. The sign-out and the refresh run
            // later in the scope, in that order, so the user is queried again only after sign-out
            // finishes.
            AuthScreen.AuthEvent.SignOut -> {
                scope.launch {
                    authManager.authenticationModel.signOut()
                    refresh()
                }
                null
            }
        }
    }
}
