/*
 * Callable that navigates the stored controller to the login route each time it runs.
 */
package app.mainscreen

import androidx.navigation.NavHostController

class NavigateToLogin(private val navController: NavHostController) : () -> Unit {
    override operator fun invoke() {
        navController.navigate("login")
    }
}
