/*
 * Builds the onboarding flow in Compose. OnboardingScreen gets a model output through
 * CommonViewModelComposable and lays its pages into a horizontal pager, with a close button above
 * it and a row of dots below it. OnboardingPage draws each page, and only the last page shows the
 * begin button. The begin button and the close button call the same dismiss callback. The action
 * callback runs when the screen leaves composition, and the dot row reads the same pager state as
 * the pager to pick which dot to highlight.
 */
package account

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.buttonstyle.ButtonProperties
import app.buttonstyle.GradientButton
import app.icons.resolveDrawableId
import app.localization.context
import app.theme.resolveColor
import app.viewmodel.ViewModelEvent
import app.buttonstyle.ButtonState
import com.google.accompanist.pager.ExperimentalPagerApi
import app.onboarding.OnboardingViewModel
import app.onboarding.OnboardingViewModel.Output.Page
import app.reservation.ui.CommonViewModelComposable
import app.textfield.RichText
import com.renmedex.R
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState
import email.parse
import org.koin.androidx.compose.koinViewModel
import ui.roundedrect.ButtonToken
import ui.roundedrect.ColorToken
import ui.roundedrect.TextStyleToken
import app.icons.painterFor

/**
 * Stacks the title, logo, page image, body and footers in a column 12 dp apart; showButton decides
 * whether the begin button ends the column, and dismiss is only reached through that button.
 */
@Composable
fun OnboardingPage(page: Page, showButton: Boolean, dismiss: () -> Unit) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A null title becomes empty text before it is parsed with the title style and primary
        // label color.
        RichText(
            page.title.orEmpty().parse(
                TextStyleToken.TITLE_3,
                ColorToken.PRIMARY_LABEL
            )
        )

        Image(
            painter = painterResource(R.drawable.logo),
            contentDescription = null,
            modifier = Modifier.size(80.dp)
        )

        // The two weighted spacers share the leftover height equally, so the page image sits
        // midway between the logo and the body text.
        Spacer(Modifier.weight(1f))

        Image(
            painter = painterResource(page.image.resolveDrawableId()),
            contentDescription = null
        )

        Spacer(Modifier.weight(1f))

        RichText(page.body, textAlign = TextAlign.Center)

        page.footers.forEach { footer ->
            RichText(
                footer.parse(
                    TextStyleToken.FOOTNOTE_ITALIC,
                    ColorToken.PRIMARY_LABEL
                ),
                textAlign = TextAlign.Center
            )
        }

        if (showButton) {
            // If no context is available the label falls back to empty text; the click only
            // forwards to dismiss.
            GradientButton(
                properties = ButtonProperties<ViewModelEvent>(
                    text =  context?.getString(R.string.l_onboarding_begin) ?: ""
                ),
                modifier = Modifier.fillMaxWidth(),
                token = ButtonToken.PRIMARY_BIG,
                onClick = { dismiss() }
            )
        }
    }
}

@OptIn(ExperimentalPagerApi::class)
@Composable
fun OnboardingScreen(
    viewModel: OnboardingViewModel = koinViewModel(),
    action: () -> Unit = { },
    dismiss: () -> Unit,
) {
    val pagerState = rememberPagerState()

    // Keyed on Unit, this effect is set up once, and its onDispose runs action when the screen
    // leaves composition, whichever way it was closed.
    DisposableEffect(Unit) {
        onDispose {
            action()
        }
    }

    CommonViewModelComposable("OnboardingView", viewModel) { output ->
        val activeColor = resolveColor(ColorToken.TINT.toThemeColor())
        // Unselected dots use the label color at half opacity, so they read as dimmed next to the
        // tint color of the current dot.
        val inactiveColor = resolveColor(ColorToken.PRIMARY_LABEL.toThemeColor()).copy(alpha = 0.5f)

        Column(
            modifier = Modifier,
            horizontalAlignment = Alignment.End,
        ) {
            IconButton(
                onClick = dismiss,
                content = CloseIconLambdas.closeIconLambda,
            )
            // The pager and the dot row share this box; only the last page index gets the button,
            // so with three pages only index 2 shows it.
            Box(
                Modifier.fillMaxSize().padding(20.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                // The bottom padding leaves room for the page indicator below
                HorizontalPager(
                    count = output.pages.size,
                    modifier = Modifier.fillMaxSize().padding(bottom = 60.dp),
                    state = pagerState,
                ) { index ->
                    OnboardingPage(output.pages[index], index == output.pages.size - 1, dismiss)
                }

                // Page indicator: one dot per page, the current one highlighted
                Row(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(8.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.Bottom
                ) {
                    output.pages.indices.forEach { index ->
                        androidx.compose.foundation.Canvas(
                            modifier = Modifier.size(6.dp)
                        ) {
                            // Reading currentPage inside the draw block redraws the dots on a page
                            // change; with three pages and page 1 showing, the middle dot gets
                            // activeColor and the other two get inactiveColor.
                            val color = if (index == pagerState.currentPage) activeColor else inactiveColor
                            drawCircle(color = color)
                        }
                    }
                }
            }
        }
    }
}
