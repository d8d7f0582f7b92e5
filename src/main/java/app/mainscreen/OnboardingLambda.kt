/*
 * Shows the profile editing view for a back-stack entry. The controller is passed into the view as
 * well, so it can navigate for itself, while the image and delete actions push named routes.
 */
package app.mainscreen

import account.profile.EditProfileView
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

class OnboardingLambda (private val navController: NavHostController) {

    @Composable
    operator fun invoke(it: NavBackStackEntry) {
        // The profile-image and delete-confirmation actions each push their own route onto the controller.
        EditProfileView (navController = navController,
            profileImageTapped = {
                navController.navigate("profileImage")
            },
            navigateToConfirmDeleteUser = {
                navController.navigate("confirmDeleteUser")
            },
        )
    }
}
