/*
 * Shows the profile screen from a ProfileContract view model bound through
 * CommonViewModelComposableWithActions, which supplies the scaffold padding and the current
 * Output. ProfileView turns each ProfileEffect into one navigation callback and wraps
 * ProfileContent in a pull-to-refresh container. ProfileContent stacks the profile card, one info
 * view per call-to-action card, and the help section. A local loading flag drives the refresh
 * indicator: it is set when the user pulls and cleared once viewModel.refresh() returns in the
 * view model's scope.
 */
package account.profile

import account.deletion.ProfileContract
import account.HelpScreen
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import app.reservation.ui.CommonViewModelComposableWithActions
import app.reservation.ui.ScaffoldContext
import app.reservation.ui.rememberScaffoldContext
import app.textfield.renderInfoView
import app.textfield.ProfileCard
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel
import app.theme.resolveColor
import ui.roundedrect.ColorToken

@Composable
fun ProfileView(
    navController: NavController,
    profileImageTapped: () -> Unit,
    subscriptionTapped: () -> Unit,
    showAccountDetails: () -> Unit,
    showReferral: () -> Unit,
    openOnboarding: () -> Unit,
    openRules: () -> Unit,
    modifier: Modifier = Modifier,
    scaffoldContext: ScaffoldContext = rememberScaffoldContext(),
    viewModel: ProfileContract = koinViewModel()
) {

    // The only source for the refresh indicator; held with remember, so it starts as false again
    // whenever ProfileView re-enters composition.
    var loadingState by remember { mutableStateOf(false) }

    // onAction is remembered with the four callbacks it calls as keys, so the lambda is rebuilt
    // only when one of them changes.
    CommonViewModelComposableWithActions(
        debugName = "ProfileView",
        viewModel = viewModel,
        scaffoldContext = scaffoldContext,
        onAction = remember(showAccountDetails, profileImageTapped, showReferral, subscriptionTapped) {
            { action: ProfileContract.ProfileEffect ->
                // status card -> subscription, profile row -> account details, invite card ->
                // referral, avatar -> profile image
                when (action) {
                    ProfileContract.ProfileEffect.ShowShare -> subscriptionTapped()
                    ProfileContract.ProfileEffect.NavigateHome -> showAccountDetails()
                    ProfileContract.ProfileEffect.ShowError -> showReferral()
                    ProfileContract.ProfileEffect.OpenLink -> profileImageTapped()
                }
            }
        },

    ) { paddingValues: PaddingValues, scr: ProfileContract.Output ->
        val bg = resolveColor(ColorToken.BACKGROUND_GROUPED.toThemeColor())
        // rememberSwipeRefreshState takes loadingState on each recomposition, so the spinner shows
        // while the flag is true.
        SwipeRefresh(
            state = rememberSwipeRefreshState(loadingState),
            onRefresh = {
                loadingState = true
                // Refresh runs in the view model's scope and clears the loading flag when done
                viewModel.scope.launch {
                    viewModel.refresh()
                    // Runs only after refresh() completes normally.
                    loadingState = false
                }
            },
            modifier = modifier.background(bg)
        ) {
            // The scaffold padding goes on the content, so the background set on SwipeRefresh
            // still fills the whole area behind the bars.
            ProfileContent(
                state = scr,
                onPrimaryClick = openOnboarding,
                onSecondaryClick = openRules,
                modifier = Modifier.padding(paddingValues)
            )
        }
    }
}

@Composable
fun ProfileContent(
    state: ProfileContract.Output,
    onPrimaryClick: () -> Unit,
    onSecondaryClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The 16 dp padding comes first, then width and background inside it, and scrolling last, so
    // the cards scroll within the inset.
    Column(
        modifier = modifier
            .padding(16.dp)
            .fillMaxWidth()
            .background(resolveColor(ColorToken.BACKGROUND_GROUPED.toThemeColor()))
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        ProfileCard(state.profileInfo)
        // One info view per card, in list order; an empty list adds nothing, and every child is
        // spaced 12 dp apart.
        for (card in state.callToActionCards) {
            renderInfoView(card)
        }
        // ProfileView passes openOnboarding as the primary action and openRules as the secondary
        // one.
        HelpScreen(onPrimaryClick, onSecondaryClick)
    }
}
