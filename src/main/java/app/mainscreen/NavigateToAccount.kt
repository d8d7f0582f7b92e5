/*
 * Callable that navigates the stored controller to the ACCOUNT route each time it runs.
 */
package app.mainscreen

import androidx.navigation.NavHostController

class NavigateToAccount(private val navController: NavHostController) : () -> Unit {
    override operator fun invoke() {
        navController.navigate("ACCOUNT")
    }
}
