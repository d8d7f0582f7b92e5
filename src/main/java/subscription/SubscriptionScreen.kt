package subscription

import android.content.Context
import android.content.ContextWrapper

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.navigation.NavController

import com.renmedex.AppActivity
import com.stripe.android.view.PaymentMethodsActivityStarter

import components.InfoCard
import components.SummaryRow
import dialogs.FeedbackContent
import header.SubscriptionHeader
import lists.ItemList
import notice.NoticeBanner
import org.koin.androidx.compose.koinViewModel
import screen.LocalScreenMessenger
import app.reservation.ui.ScaffoldContext
import screen.ViewModelScaffold
import screen.ViewModelScreen
import screen.rememberScaffoldContext
import ui.roundedrect.ColorToken
import ui.resolveColor
import viewmodels.SubscriptionViewModel

@Composable
fun SubscriptionScreen(
    navController: NavController,
    modifier: Modifier = Modifier,
    scaffoldContext: ScaffoldContext = rememberScaffoldContext(),
    viewModel: SubscriptionViewModel = koinViewModel(),
    paymentMethodViewModel: PaymentMethodViewModel = koinViewModel(),
) {

    // Kept across recompositions only, so a pending feedback dialog is lost when the composable is
    // recreated.
    val feedbackState =
        remember { mutableStateOf<SubscriptionViewModel.Action.ShowFeedback?>(null) }

    // The dialog is shown while a feedback action is held. Both a dismiss request and the
    // content's close callback clear it.
    if (feedbackState.value != null) {
        Dialog(
            onDismissRequest = { feedbackState.value = null },
            properties = DialogProperties(usePlatformDefaultWidth = false),
        ) {
            Surface(modifier = Modifier.fillMaxSize()) {
                FeedbackContent({ feedbackState.value = null })
            }
        }
    }

    val context = LocalContext.current

    ViewModelScreen(
        "SubscriptionView",
        viewModel,
        scaffoldContext,
        { action ->
            when (action) {
                SubscriptionViewModel.Action.Back -> navController.navigateUp()
                SubscriptionViewModel.Action.OpenPaymentMethods -> {
                    // Walk up the context wrappers to find the hosting activity
                    var current: Context = context
                    var activity: AppActivity? = null
                    // Stops at the first AppActivity in the wrapper chain, or at the first context
                    // that is not a ContextWrapper. If none is found, the action does nothing and
                    // the payment methods screen is not opened.
                    while (true) {
                        if (current is AppActivity) {
                            activity = current
                            break
                        }
                        if (current !is ContextWrapper) break
                        current = current.baseContext
                    }
                    if (activity != null) {
                        // Saved payment methods can be deleted from this screen. The result is
                        // delivered to the found activity, not to this composable.
                        PaymentMethodsActivityStarter(activity)
                            .startForResult(
                                PaymentMethodsActivityStarter.Args.Builder()
                                    .setCanDeletePaymentMethods(true)
                                    .build()
                            )
                    }
                }
                SubscriptionViewModel.Action.Refresh -> viewModel.refresh()
                SubscriptionViewModel.Action.ShowFeedback ->
                    feedbackState.value = action as SubscriptionViewModel.Action.ShowFeedback
            }
        },
    ) { output ->
        val messenger = LocalScreenMessenger.current
        // Keyed only on the payment method view model, so recomposition does not restart
        // observation. It is cancelled when this content leaves composition.
        LaunchedEffect(paymentMethodViewModel) {
            paymentMethodViewModel.observe(messenger, output)
        }
        SubscriptionContent(output, modifier)
    }
}

/**
 * Same action handling as SubscriptionScreen, but the content is placed in a full-size scrolling
 * column padded by the scaffold.
 */
@Composable
fun SubscriptionScreenScaffold(
    navController: NavController,
    modifier: Modifier = Modifier,
    scaffoldContext: ScaffoldContext = rememberScaffoldContext(),
    viewModel: SubscriptionViewModel = koinViewModel(),
    paymentMethodViewModel: PaymentMethodViewModel = koinViewModel(),
) {

    val feedbackState =
        remember { mutableStateOf<SubscriptionViewModel.Action.ShowFeedback?>(null) }

    if (feedbackState.value != null) {
        Dialog(
            onDismissRequest = { feedbackState.value = null },
            properties = DialogProperties(usePlatformDefaultWidth = false),
        ) {
            Surface(modifier = Modifier.fillMaxSize()) {
                FeedbackContent({ feedbackState.value = null })
            }
        }
    }

    val context = LocalContext.current

    ViewModelScaffold(
        "SubscriptionView",
        viewModel,
        scaffoldContext,
        { action ->
            when (action) {
                SubscriptionViewModel.Action.Back -> navController.navigateUp()
                SubscriptionViewModel.Action.OpenPaymentMethods -> {
                    // Walk up the context wrappers to find the hosting activity
                    var current: Context = context
                    var activity: AppActivity? = null
                    while (true) {
                        if (current is AppActivity) {
                            activity = current
                            break
                        }
                        if (current !is ContextWrapper) break
                        current = current.baseContext
                    }
                    if (activity != null) {
                        PaymentMethodsActivityStarter(activity)
                            .startForResult(
                                PaymentMethodsActivityStarter.Args.Builder()
                                    .setCanDeletePaymentMethods(true)
                                    .build()
                            )
                    }
                }
                SubscriptionViewModel.Action.Refresh -> viewModel.refresh()
                SubscriptionViewModel.Action.ShowFeedback ->
                    feedbackState.value = action as SubscriptionViewModel.Action.ShowFeedback
            }
        },
        { navController.popBackStack() },
    ) { paddingValues, output ->
        val messenger = LocalScreenMessenger.current
        LaunchedEffect(paymentMethodViewModel) {
            paymentMethodViewModel.observe(messenger, output)
        }
        // Modifier order matters: the scaffold padding comes before background, so the inset area
        // is left unpainted, and verticalScroll comes last, so only the content inside the padding
        // scrolls.
        Column(
            modifier = modifier
                .padding(paddingValues)
                .padding(vertical = 16.dp)
                .fillMaxSize()
                .background(resolveColor(kotlin.jvm.internal.j_2.w(ColorToken.BACKGROUND)))
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // The caller's modifier is already applied to the column above, so the content here
            // uses its default.
            SubscriptionContent(output)
        }
    }
}

@Composable
fun SubscriptionContent(
    output: SubscriptionViewModel.Output,
    modifier: Modifier = Modifier,
) {
    val layout = androidx.activity.n_2.C().x.value
    Column(
        modifier = modifier.padding(horizontal = 16.dp).fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(layout.spacing),
    ) {
        SubscriptionHeader(output.header, layout.headerStyle)
        SummaryRow(output.summary)
        val notice = output.notice
        if (notice != null) {
            NoticeBanner(notice)
        }
        ItemList(output.primaryItems) {}
    }
    // The secondary list and the card go straight into the caller's layout, outside the padded
    // column above, so they do not get its horizontal padding or spacing. The card therefore adds
    // its own 16dp padding.
    ItemList(output.secondaryItems) {}
    val card = output.card
    if (card != null) {
        InfoCard(card, Modifier.padding(horizontal = 16.dp).fillMaxWidth())
    }
}
