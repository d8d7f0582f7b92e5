package app.payment

import account.EditProfileScreen
import account.deletion.SubscriptionScreen
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/** Dialog content that clears the pending action when dismissed. */
class DismissibleDialogContent(
    private val state: MutableState<SubscriptionScreen.ScreenAction.OpenRules?>,
) {
    @Composable
    operator fun invoke() {
        // Setting the state to null clears the pending OpenRules, so composables reading this state
        // recompose.
        EditProfileScreen(onDismiss = { state.value = null })
    }
}
