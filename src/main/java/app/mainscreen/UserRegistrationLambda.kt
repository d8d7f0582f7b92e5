package app.mainscreen

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.di2.QualifierMode

class UserRegistrationLambda (private val navController: NavHostController) {

    @Composable
    operator fun invoke(it: NavBackStackEntry) {
        QualifierSelector(QualifierMode.USER_REGISTRATION, onLearnMore = {
            navController.navigate("login") {
                // Removing UserRegistration itself from the back stack means Back from login
                // cannot return to registration.
                popUpTo(Screen.UserRegistration) { inclusive = true }
            }
        })
    }

}
