package account.profile

import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import org.koin.androidx.compose.koinViewModel
import account.deletion.ReferralContract
import account.deletion.ReferralContract.ReferralEffect
import account.deletion.ReferralContract.ReferralOutput
import account.deletion.ReferralContract.ReferralStyle
import app.buttonstyle.GradientButton
import app.ui.datepicker.StateContent
import app.map.StyledText
import app.reservation.ui.CommonViewModelComposableWithActions
import app.reservation.ui.ScaffoldContext
import app.reservation.ui.rememberScaffoldContext
import ui.roundedrect.ColorToken
import ui.roundedrect.ButtonToken

@Composable
fun EditProfile(
    navController: NavController,
    modifier: Modifier = Modifier,
    scaffoldContext: ScaffoldContext = rememberScaffoldContext(),
    viewModel: ReferralContract = koinViewModel(),
) {
    val context = LocalContext.current
    // Only ShareSheetEffect is handled, and other effects are ignored. Dismissing pops this screen
    // off the navigation back stack.
    CommonViewModelComposableWithActions(
        name = "EditProfileView",
        viewModel = viewModel,
        scaffoldContext = scaffoldContext,
        onEffect = { action ->
            when (action) {
                is ReferralEffect.ShareSheetEffect -> {
                    // ACTION_SEND with type text/plain limits the share targets to apps that
                    // accept plain text.
                    val sendIntent = Intent().apply {
                        this.action = Intent.ACTION_SEND
                        this.putExtra(Intent.EXTRA_TEXT, action.text)
                        this.type = "text/plain"
                    }
                    // Passing the send intent through createChooser shows the system share sheet
                    // each time instead of going straight to a default app. The null title means
                    // the sheet has no custom heading.
                    val shareIntent = Intent.createChooser(sendIntent, null)
                    context.startActivity(shareIntent)
                }

                else -> {}
            }
        },
        onDismiss = { navController.popBackStack() },
    ) { paddingValues, state ->
        ProfileForm(
            state = state,
            modifier = modifier.padding(paddingValues),
        )
    }
}

/**
 * By default uiState reads appStyles().referralStyle at composition.
 */
@Composable
fun ProfileForm(
    state: ReferralOutput,
    modifier: Modifier = Modifier,
    uiState: ReferralStyle = appStyles().referralStyle.value,
) {

    // Modifier order matters: background and fillMaxSize come before verticalScroll, so they fill
    // the viewport, while the 16dp padding comes after it and scrolls with the content.
    Column(
        modifier
            .background(colorResource(ColorToken.BACKGROUND_GROUPED.colorRes()))
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        app.ui.datepicker.StateContent { card -> ReferralHeader(card) }
        // IntrinsicSize.Max sizes this row to the taller card, and each card's fillMaxHeight then
        // stretches to that height, so the two cards always stay the same height.
        Row(
            Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Max),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Both cards take weight 1f, so they split the row's width equally after the 12dp gap.
            ContentCard(Modifier.weight(1f).fillMaxHeight()) {
                // fillMaxHeight plus vertical centering keeps the shorter card's text centered
                // once its card is stretched to match the other.
                Row(
                    Modifier
                        .weight(1f)
                        .fillMaxHeight(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // maxLines = 3 caps each card's text, which bounds the shared row height.
                    app.ui.datepicker.StateContent { text ->
                        text.StyledText(
                            uiState.leftCardTextStyle,
                            Modifier
                                .padding(
                                    PaddingValues(
                                        start = uiState.cardPadding.leading,
                                        top = uiState.cardPadding.top,
                                        end = uiState.cardPadding.trailing,
                                        bottom = uiState.cardPadding.bottom,
                                    )
                                )
                                .align(Alignment.CenterVertically),
                            maxLines = 3,
                        )
                    }
                }
            }
            ContentCard(Modifier.weight(1f).fillMaxHeight()) {
                Row(
                    Modifier
                        .weight(1f)
                        .fillMaxHeight(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    app.ui.datepicker.StateContent { text ->
                        text.StyledText(
                            uiState.rightCardTextStyle,
                            Modifier
                                .padding(
                                    PaddingValues(
                                        start = uiState.cardPadding.leading,
                                        top = uiState.cardPadding.top,
                                        end = uiState.cardPadding.trailing,
                                        bottom = uiState.cardPadding.bottom,
                                    )
                                )
                                .align(Alignment.CenterVertically),
                            maxLines = 3,
                        )
                    }
                }
            }
        }
        app.ui.datepicker.StateContent { bullets ->
            ContentCard {
                BulletList(
                    bullets,
                    Modifier.padding(
                        PaddingValues(
                            start = uiState.bulletsPadding.leading,
                            top = uiState.bulletsPadding.top,
                            end = uiState.bulletsPadding.trailing,
                            bottom = uiState.bulletsPadding.bottom,
                        )
                    ),
                )
            }
        }
        // The button and disclaimer are optional, and each is left out when its value is null.
        state.button?.GradientButton(Modifier.fillMaxWidth(), ButtonToken.PRIMARY_BIG)
        state.disclaimerText?.StyledText(uiState.disclaimerTextStyle)
    }
}
