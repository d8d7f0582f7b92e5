/*
 * Callable that navigates navController to the "profileImage" route when invoked.
 */
package account

import androidx.navigation.NavHostController

class OpenProfileImageAction(val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate("profileImage")
    }
}
