package account.profile

import account.deletion.DeleteUserContract
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import app.reservation.ui.CommonViewModelComposableWithActions
import app.reservation.ui.ScaffoldContext
import app.reservation.ui.rememberScaffoldContext
import app.textfield.ProfileCard
import app.textfield.ProfileItemProperties
import app.textfield.renderOptionGroups
import org.koin.androidx.compose.koinViewModel

@Composable
fun EditProfileView(
    navController: NavController,
    profileImageTapped: () -> Unit,
    navigateToConfirmDeleteUser: () -> Unit,
    modifier: Modifier = Modifier,
    scaffoldContext: ScaffoldContext = rememberScaffoldContext(),
    viewModel: DeleteUserContract = koinViewModel(),
) {
    // Each view model effect maps to exactly one navigation callback.
    CommonViewModelComposableWithActions(
        debugName = "EditProfileView",
        viewModel = viewModel,
        scaffoldContext = scaffoldContext,
        onAction = { action: DeleteUserContract.Effect ->
            when (action) {
                // Dismissed comes from the delete-account row, Deleted from the avatar and the
                // update-image row.
                DeleteUserContract.Effect.Dismissed -> navigateToConfirmDeleteUser()
                DeleteUserContract.Effect.Navigated -> navController.popBackStack()
                DeleteUserContract.Effect.Deleted -> profileImageTapped()
            }
        },
    ) { paddingValues: PaddingValues, state: DeleteUserContract.Output ->
        Column(
            modifier = modifier
                .padding(paddingValues)
                .padding(16.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Scaffold padding is applied before the fixed 16 dp inset, and scrolling comes after
            // both. The padded area therefore stays put while the top bar message and option
            // groups scroll inside it.
            // The contact card: a tap on it or on its avatar updates the photo.
            with(state.contactInfo) {
                ProfileCard(ProfileItemProperties(avatar, name, listOfNotNull(phone, email).joinToString("\n"), onAvatarClick, onAvatarClick))
            }
            renderOptionGroups(properties = state.menu)
        }
    }
}
