package app.mainscreen

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.di2.AuthQualifier
import app.placeholder.LoginScreen

class UserRegistrationLambda (private val navController: NavHostController) {

    @Composable
    operator fun invoke(it: NavBackStackEntry) {
        LoginScreen(AuthQualifier.USER_REGISTRATION, primaryFlag = true, secondaryFlag = false, onDismiss = {
            // Signed up and signed in: back to the screen that opened registration, as after signing in.
            navController.popBackStack(Screen.UserRegistration, inclusive = true)
        })
    }

}
