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
            navController.navigate("login") {
                // Removing UserRegistration itself from the back stack means Back from login
                // cannot return to registration.
                popUpTo(Screen.UserRegistration) { inclusive = true }
            }
        })
    }

}
