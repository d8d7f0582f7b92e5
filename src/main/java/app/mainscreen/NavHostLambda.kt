/*
 * Shows the onboarding screen for a back-stack entry, and dismissing it navigates forward to the
 * "signin" route.
 */
package app.mainscreen

import account.OnboardingScreen
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

class NavHostLambda (private val navController: NavHostController) {

    @Composable
    operator fun invoke(it: NavBackStackEntry) {
        OnboardingScreen (dismiss = {
            navController.navigate("signin")
        })
    }
}
