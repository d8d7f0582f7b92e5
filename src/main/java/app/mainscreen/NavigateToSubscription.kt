/*
 * Callable that navigates the stored controller to the subscription route each time it runs.
 */
package app.mainscreen

import androidx.navigation.NavHostController

class NavigateToSubscription(private val navController: NavHostController) : () -> Unit {
    override operator fun invoke() {
        navController.navigate("subscription")
    }
}
