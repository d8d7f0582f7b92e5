/*
 * Callable that navigates navController to the "subscription" route when invoked.
 */
package account

import androidx.navigation.NavHostController

class OpenSubscriptionAction(val navController: NavHostController) : () -> Unit {
    override fun invoke() {
            navController.navigate("subscription")
    }
}
