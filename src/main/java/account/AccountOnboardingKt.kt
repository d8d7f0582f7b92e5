/*
 * Builds the account onboarding screen and the scrollable panel it shows. AccountOnboardingScreen
 * turns each onboarding action into one of three navigation callbacks and passes that handler,
 * with the view model, to CommonViewModelComposableWithActions. OnboardingPanel draws a centred
 * icon, then the state content, then the buttons, all in one vertical scroll. The state content
 * draws its fields with PropertyList, using properties it reads from q.value.
 */
package account

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.dp
import org.koin.androidx.compose.koinViewModel

import app.details.PropertyList
import app.image.PlaceholderIcon
import app.buttonstyle.ButtonViews
import app.reservation.ui.CommonViewModelComposableWithActions
import app.reservations.AccountOnboardingViewModel
import app.textfield.TitleBodyFooter
import app.ui.datepicker.StateContent
import theme.themeColor
import ui.roundedrect.ColorToken

@Composable
fun AccountOnboardingScreen(
    viewModel: AccountOnboardingViewModel = koinViewModel(),
    goToSignIn: () -> Unit,
    goToRegister: () -> Unit,
    onContinue: () -> Unit = {}
) {
    // The handler is rebuilt only when one of the three callbacks changes, so recompositions
    // otherwise keep passing the same lambda down. Each action calls exactly one callback.
    val onAction = remember(onContinue, goToSignIn, goToRegister) {
        { action: AccountOnboardingViewModel.OnboardingAction ->
            when (action) {
                AccountOnboardingViewModel.OnboardingAction.ContinueAction -> {
                    onContinue()
                }
                AccountOnboardingViewModel.OnboardingAction.SignInAction -> {
                    goToSignIn()
                }
                AccountOnboardingViewModel.OnboardingAction.RegisterAction -> {
                    goToRegister()
                }
            }
        }
    }
    // afterContent ignores its three arguments and draws nothing.
    CommonViewModelComposableWithActions("AccountOnboardingScreen", viewModel,
        onAction = onAction,
        afterContent = { _, _, _ -> }
    )
}

@Composable
fun OnboardingPanel(params: AccountOnboardingViewModel.OnboardingParams, modifier: Modifier = Modifier) {
    val scrollState = rememberScrollState()
    // This is read again on every composition, and its properties are shared by every call of
    // content.
    val value = androidx.activity.n_2.C().q.value
    val content: @Composable (fields: TitleBodyFooter) -> Unit = {
        PropertyList(it, value.properties)
    }
    // Padding comes before background, so the 16dp margin stays outside the themed background.
    // Scrolling applies to everything inside it.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier
            .padding(16.dp)
            .fillMaxSize()
            .background(themeColor(ColorToken.BACKGROUND.toThemeColor()))
            .verticalScroll(scrollState)
    ) {
        // There are 50dp between the icon and the state content.
        Column(verticalArrangement = Arrangement.spacedBy(50.dp),
            horizontalAlignment = Alignment.Start) {
            // The icon is 160dp with 16dp rounded corners. Its own align centres it, even though
            // the column aligns to Start.
            PlaceholderIcon(
                imageProperties = params.image,
                modifier = Modifier
                    .size(160.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .shadow(10.dp)
                    .align(Alignment.CenterHorizontally)
            )
            StateContent(params.state, content)
        }
        // The buttons sit below the inner column but stay inside the same scroll.
        ButtonViews(params.modifier)
    }
}
