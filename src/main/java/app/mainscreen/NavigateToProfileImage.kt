/*
 * Callable that navigates the stored controller to the profileImage route each time it runs.
 */
package app.mainscreen

import androidx.navigation.NavHostController

class NavigateToProfileImage(private val navController: NavHostController) : () -> Unit {
    override operator fun invoke() {
        navController.navigate("profileImage")
    }
}
