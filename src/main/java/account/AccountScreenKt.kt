/*
 * Shows the account tab according to the auth view model's state. AccountScreen hands its
 * AuthScreen view model to CommonViewModelComposable together with two lambdas: an action handler
 * that maps LOGIN and JOIN to navigation routes, and a content lambda that picks a UI for each
 * output. Idle shows a centered spinner. LoggedIn shows ProfileView, wired with navigation action
 * objects. LoggedOut shows OnboardingSection, built from the buttons and styles carried by that
 * output; it draws a scrollable card with the logo, a localized header and a button row, followed
 * by HelpScreen.
 */
package account

import account.deletion.AuthScreen
import account.profile.ProfileView
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.ContentScale
import androidx.navigation.NavHostController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.buttonstyle.ButtonProperties
import app.buttonstyle.ButtonStyle2
import app.buttonstyle.GradientButtonImpl
import app.localization.context as appContext
import app.reservation.ui.CommonViewModelComposable
import ui.roundedrect.ColorToken
import ui.roundedrect.TextStyleToken
import app.textfield.RichText
import app.theme.resolveColor
import com.renmedex.R
import email.parse
import org.koin.androidx.compose.koinViewModel

/**
 * buttonsStyle is read by the same index as buttons, so it must have at least as many entries as
 * buttons or the row throws IndexOutOfBoundsException.
 */
@Composable
fun OnboardingSection(
    buttons: List<ButtonProperties<AuthScreen.AuthEvent>>,
    buttonsStyle: List<ButtonStyle2>,
    openOnboarding: () -> Unit,
    openRules: () -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .background(resolveColor(ColorToken.BACKGROUND_GROUPED.toThemeColor())),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Card {
            Column(
                modifier = Modifier.padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center
                ) {
                    Image(
                        painter = painterResource(R.drawable.logo),
                        contentDescription = null,
                        modifier = Modifier
                            .width(160.dp)
                            .clip(RoundedCornerShape(16.dp))
                            .shadow(10.dp),
                        contentScale = ContentScale.Fit
                    )
                }
                // falls back to an empty header when no application context is available
                val header = appContext?.getString(R.string.l_user_onboarding_header, "50%")
                RichText((header ?: "").parse(TextStyleToken.TITLE_3, ColorToken.PRIMARY_LABEL))
                // buttons layout
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(20.dp)
                ) {
                    // Every button gets the same weight, so the row's width is split equally. With
                    // two buttons, each takes half of the width left after the 20dp gap.
                    buttons.forEachIndexed { idx, btn ->
                        GradientButtonImpl(btn, Modifier.weight(0.5f), buttonsStyle[idx])
                    }
                }
            }
        }
        // HelpScreen sits below the card in the same scrolling column and receives the same
        // onboarding and rules callbacks.
        HelpScreen(openOnboarding, openRules, Modifier.padding(16.dp))
    }
}

/**
 * The caller's modifier reaches only the Idle and LoggedOut layouts; ProfileView does not receive
 * it. The view model defaults to the instance Koin provides.
 */
@Composable
fun AccountScreen(navController: NavHostController, modifier: Modifier = Modifier,
                  openOnboarding: () -> Unit,
                  openRules: () -> Unit,
                  viewModel: AuthScreen = koinViewModel()) {
    CommonViewModelComposable("AccountScreen", viewModel, onAction = {
        when (it) {
            // These route strings must match destinations registered on navController, or navigate
            // fails at runtime.
            AuthScreen.AuthAction.LOGIN -> navController.navigate("login")
            AuthScreen.AuthAction.JOIN -> navController.navigate("join")
        }
    }) { output ->
        when (output) {
            AuthScreen.AuthOutput.Idle -> {
                Column(
                    modifier = modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    CircularProgressIndicator()
                }
            }

            AuthScreen.AuthOutput.LoggedIn -> {
                // Fresh action objects are created on every recomposition of this branch, and each
                // holds the same navController.
                ProfileView(
                    navController,
                    OpenProfileImageAction(navController = navController),
                    OpenSubscriptionAction(navController = navController),
                    OpenAccountDetailsAction(navController = navController),
                    OpenReferralAction(navController = navController),
                    openOnboarding,
                    openRules
                )
            }

            is AuthScreen.AuthOutput.LoggedOut -> {
                // LoggedOut is matched with "is" because it carries data; its buttons and styles
                // are forwarded unchanged.
                OnboardingSection(output.buttons, output.buttonsStyle, openOnboarding, openRules, modifier)
            }

        }
    }
}
