/*
 * Draws a scrolling account screen from a referral view model and turns share effects from that
 * model into the Android share chooser. EditProfile passes the view model and scaffold to
 * CommonViewModelComposableWithActions. Effects return through onAction, and the content lambda
 * receives padding and a ReferralContract.Output, which ProfileForm lays out. The layout reads
 * only that output and a style object, which by default comes from the theme.
 */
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
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import org.koin.androidx.compose.koinViewModel
import account.deletion.ReferralContract
import account.deletion.ReferralContract.ReferralEffect
import app.buttonstyle.GradientButton
import app.textfield.CardContent
import app.textfield.Content
import app.theme.AppTheme
import app.theme.resolveColor
import app.ui.datepicker.StateContent
import app.details.StyledText
import app.reservation.ui.CommonViewModelComposableWithActions
import app.reservation.ui.ScaffoldContext
import app.reservation.ui.rememberScaffoldContext
import ui.roundedrect.ColorToken
import ui.roundedrect.ButtonToken
import androidx.compose.ui.res.colorResource

@Composable
fun EditProfile(
    navController: NavController,
    modifier: Modifier = Modifier,
    scaffoldContext: ScaffoldContext = rememberScaffoldContext(),
    viewModel: ReferralContract = koinViewModel(),
) {
    // The context is read here because onAction is a plain callback, and LocalContext can only be
    // read while composing.
    val context = LocalContext.current
    // Only ShareSheetEffect is handled, and other effects are ignored.
    CommonViewModelComposableWithActions(
        debugName = "EditProfileView",
        viewModel = viewModel,
        scaffoldContext = scaffoldContext,
        onAction = { action ->
            when (action) {
                is ReferralEffect.ShareSheetEffect -> {
                    // The ACTION_SEND intent carries the effect's text as EXTRA_TEXT, and the
                    // text/plain type limits the offered targets to apps that accept plain text.
                    val sendIntent = Intent().apply {
                        this.action = Intent.ACTION_SEND
                        this.putExtra(Intent.EXTRA_TEXT, action.text)
                        this.type = "text/plain"
                    }
                    // Wrapping the intent in a chooser, here with a null title, makes the system
                    // show the picker each time instead of going straight to a remembered default
                    // app.
                    val shareIntent = Intent.createChooser(sendIntent, null)
                    context.startActivity(shareIntent)
                }

                else -> {}
            }
        },
    ) { paddingValues, state ->
        ProfileForm(
            state = state,
            modifier = modifier.padding(paddingValues),
        )
    }
}

/**
 * By default uiState reads the theme's referral style at composition.
 */
@Composable
fun ProfileForm(
    state: ReferralContract.Output,
    modifier: Modifier = Modifier,
    uiState: ReferralContract.Style = AppTheme.components.sectionStyle,
) {

    // Padding comes after verticalScroll, so the 16dp inset scrolls with the content instead of
    // shrinking the viewport. spacedBy puts 12dp only between the children that are actually
    // drawn.
    Column(
        modifier
            .background(resolveColor(ColorToken.BACKGROUND_GROUPED.toThemeColor()))
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // The referral card is drawn by passing its value from state to StateContent, with
        // CardContent as the content.
        StateContent(state.referralCard) { card -> CardContent(card) }
        // With IntrinsicSize.Max the row takes the height of its tallest child, and fillMaxHeight
        // on both cards then stretches them to match. For example, a three-line left text and a
        // one-line right text give two cards of the three-line height.
        Row(
            Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Max),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Equal weights split the width left after the 12dp gap. For example, a 360dp row
            // gives each card (360 − 12) / 2 = 174dp.
            ContentCard(Modifier.weight(1f).fillMaxHeight()) {
                Row(
                    Modifier
                        .weight(1f)
                        .fillMaxHeight(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Padding values from the style are plain numbers converted to dp. maxLines =
                    // 3 caps the text, which also caps the intrinsic height that sizes both cards.
                    StateContent(state.leftCardText) { text ->
                        StyledText(
                            text,
                            uiState.leftCardTextStyle,
                            Modifier
                                .padding(
                                    PaddingValues(
                                        start = uiState.textCardPadding.start.dp,
                                        top = uiState.textCardPadding.top.dp,
                                        end = uiState.textCardPadding.end.dp,
                                        bottom = uiState.textCardPadding.bottom.dp,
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
                    // Mirrors the left card but uses rightCardTextStyle, so the two cards can
                    // differ in text style while sharing textCardPadding.
                    StateContent(state.rightCardText) { text ->
                        StyledText(
                            text,
                            uiState.rightCardTextStyle,
                            Modifier
                                .padding(
                                    PaddingValues(
                                        start = uiState.textCardPadding.start.dp,
                                        top = uiState.textCardPadding.top.dp,
                                        end = uiState.textCardPadding.end.dp,
                                        bottom = uiState.textCardPadding.bottom.dp,
                                    )
                                )
                                .align(Alignment.CenterVertically),
                            maxLines = 3,
                        )
                    }
                }
            }
        }
        // The bullets card uses bulletsPadding, which is separate from textCardPadding, so the
        // list inset can be tuned apart from the two text cards.
        StateContent(state.bullets) { bullets ->
            ContentCard {
                Content(
                    bullets,
                    Modifier.padding(
                        PaddingValues(
                            start = uiState.bulletsPadding.start.dp,
                            top = uiState.bulletsPadding.top.dp,
                            end = uiState.bulletsPadding.end.dp,
                            bottom = uiState.bulletsPadding.bottom.dp,
                        )
                    ),
                )
            }
        }
        // A null button or disclaimer emits nothing, so no empty slot or extra 12dp gap appears at
        // the bottom.
        state.button?.let { GradientButton(it, Modifier.fillMaxWidth(), ButtonToken.PRIMARY_BIG) }
        state.disclaimerText?.let { StyledText(it, uiState.disclaimerTextStyle) }
    }
}
