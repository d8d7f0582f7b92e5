/*
 * Callable that navigates navController to the "accountDetails" route when invoked.
 */
package account

import androidx.navigation.NavHostController

class OpenAccountDetailsAction(val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate("accountDetails")
    }
}
