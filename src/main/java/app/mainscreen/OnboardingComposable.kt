package app.mainscreen

import account.AccountScreen
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

class OnboardingComposable(private val navController: NavHostController) : @Composable
(NavBackStackEntry) -> Unit {
    @Composable
    override operator fun invoke(entry: NavBackStackEntry) {
        // AccountScreen gets null as its second argument. Its callbacks open ACCOUNT/onboarding
        // and rules.
        AccountScreen(
            navController,
            null,
            { navController.navigate("ACCOUNT/onboarding") },
            { navController.navigate("rules") },
        )
    }
}
