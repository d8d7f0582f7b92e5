package app.mainscreen

import account.profile.EditProfileView
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

class OnboardingLambda (private val navController: NavHostController) {

    @Composable
    operator fun invoke(it: NavBackStackEntry) {
        // The controller itself is passed as navigateUp. The profile-image and delete-confirmation
        // actions each push their own route onto it.
        EditProfileView (navigateUp = navController,
            onNavigateToProfileImage = {
                navController.navigate("profileImage")
            },
            onNavigateToDelete = {
                navController.navigate("confirmDeleteUser")
            },
        )
    }
}
