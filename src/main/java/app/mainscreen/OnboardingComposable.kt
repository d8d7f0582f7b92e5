/*
 * Composable navigation destination that ignores its back stack entry and shows AccountScreen. It
 * passes the controller and two callbacks, and both callbacks navigate through that same
 * controller when AccountScreen calls them.
 */
package app.mainscreen

import account.AccountScreen
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

class OnboardingComposable(private val navController: NavHostController) : @Composable
(NavBackStackEntry) -> Unit {
    @Composable
    override operator fun invoke(entry: NavBackStackEntry) {
        // Its callbacks open ACCOUNT/onboarding and rules.
        AccountScreen(
            navController,
            openOnboarding = { navController.navigate("ACCOUNT/onboarding") },
            openRules = { navController.navigate("rules") },
        )
    }
}
