package app.mainscreen

import account.OnboardingScreen
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

/**
 * Same onboarding screen as NavHostLambda, but its sign-in goes back instead of to a route.
 */
class ProfileNavigationLambda (private val navController: NavHostController) {

    @Composable
    operator fun invoke(it: NavBackStackEntry) {
        OnboardingScreen (dismiss = {
            navController.popBackStack()
        })
    }
}
