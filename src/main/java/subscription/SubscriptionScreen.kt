/*
 * Builds the subscription screen in Compose in two forms: a bare one and one inside a scaffold
 * with a back callback, scaffold padding and vertical scrolling. Both forms keep a rules dialog
 * state and a retry counter. They route view model actions through one when block that closes,
 * opens the payment methods activity, retries or shows the rules dialog. While the content is
 * composed, both run a SubscriptionCollector over the payment method view model, the event handler
 * and the output. SubscriptionContent then draws the output from top to bottom: header, link,
 * optional error box, plans and promotion, payment method row and optional buttons.
 */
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

import account.deletion.SubscriptionScreen as SubscriptionViewModel
import app.buttonstyle.SizedGradientButtonPanel
import app.buttonstyle.TooltipText
import app.card.Screen
import app.card.renderSection
import app.details.HeaderSection
import app.details.StyledText
import app.payment.DismissibleDialogContent
import app.payment.PaymentMethodViewModel
import app.payment.SubscriptionCollector
import app.reservation.ui.CommonViewModelComposable
import app.reservation.ui.CommonViewModelComposableWithActions
import app.reservation.ui.LocalEventHandler
import app.reservation.ui.ScaffoldContext
import app.reservation.ui.rememberScaffoldContext
import app.theme.AppTheme
import app.theme.resolveColor
import app.ui.datepicker.StateContent
import com.renmedex.AppActivity
import com.stripe.android.view.PaymentMethodsActivityStarter
import org.koin.androidx.compose.koinViewModel
import ui.roundedrect.ColorToken

/**
 * Bare form: the caller's modifier goes straight to SubscriptionContent, and nothing here adds
 * padding, background or scrolling.
 */
@Composable
fun SubscriptionScreen(
    navController: NavController,
    modifier: Modifier = Modifier,
    scaffoldContext: ScaffoldContext = rememberScaffoldContext(),
    viewModel: SubscriptionViewModel = koinViewModel<SubscriptionViewModel>(),
    paymentMethodViewModel: PaymentMethodViewModel = koinViewModel<PaymentMethodViewModel>(),
) {

    // A non-null value is the OpenRules action being shown, so the dialog exists only while it is
    // set. Dismissing it sets the value back to null, and remember keeps it across recompositions.
    val feedbackState =
        remember { mutableStateOf<SubscriptionViewModel.ScreenAction.OpenRules?>(null) }

    if (feedbackState.value != null) {
        // With usePlatformDefaultWidth off, the platform's default dialog width limit no longer
        // applies, so the fillMaxSize surface can span the whole window.
        Dialog(
            onDismissRequest = { feedbackState.value = null },
            properties = DialogProperties(usePlatformDefaultWidth = false),
        ) {
            Surface(modifier = Modifier.fillMaxSize()) {
                // DismissibleDialogContent gets the state holder itself, not its value, and
                // returns a composable that is invoked at once.
                DismissibleDialogContent(feedbackState)()
            }
        }
    }

    // The context is read here during composition because the action lambda below runs outside
    // composition, where LocalContext cannot be read.
    val context = LocalContext.current
    // Each retry of the payment method restarts the customer lookup below.
    val paymentRetries = remember { mutableStateOf(0) }

    CommonViewModelComposable(
        "SubscriptionView",
        viewModel,
        scaffoldContext,
        { action ->
            when (action) {
                SubscriptionViewModel.ScreenAction.Close -> navController.navigateUp()
                SubscriptionViewModel.ScreenAction.OpenPaymentMethod -> {
                    // Walk up the context wrappers to find the hosting activity
                    var current: Context = context
                    // The loop stops at the first AppActivity or at the first context that is not
                    // a ContextWrapper. For example, a theme wrapper around AppActivity is skipped
                    // on the first pass and the activity is found on the second, while a chain
                    // with no AppActivity leaves activity null.
                    var activity: AppActivity? = null
                    while (true) {
                        if (current is AppActivity) {
                            activity = current
                            break
                        }
                        if (current !is ContextWrapper) break
                        current = current.baseContext
                    }
                    // If no activity is found, the action does nothing. Otherwise the payment
                    // methods screen opens for a result with deletion allowed, and that result
                    // goes to the activity rather than back into this lambda.
                    if (activity != null) {
                        PaymentMethodsActivityStarter(activity)
                            .startForResult(
                                PaymentMethodsActivityStarter.Args.Builder()
                                    .setCanDeletePaymentMethods(true)
                                    .build()
                            )
                    }
                }
                // Raising the counter changes a LaunchedEffect key, which cancels the running
                // collector and starts a new one.
                SubscriptionViewModel.ScreenAction.RetryPaymentMethod -> paymentRetries.value++
                SubscriptionViewModel.ScreenAction.OpenRules ->
                    feedbackState.value = action as SubscriptionViewModel.ScreenAction.OpenRules
            }
        },
    ) { output ->
        val messenger = LocalEventHandler.current
        // Keyed on the payment method view model and the retry count, so recomposition does not
        // restart observation but a retry does. It is cancelled when this content leaves composition.
        LaunchedEffect(paymentMethodViewModel, paymentRetries.value) {
            SubscriptionCollector(paymentMethodViewModel, messenger, output).collect()
        }
        // The content is not wrapped in a scrolling column here, so any scrolling is left to the
        // caller.
        SubscriptionContent(output, modifier)
    }
}

/**
 * Scaffold form: it keeps the same dialog state, context walk and retry counter as
 * SubscriptionScreen, and adds a popBackStack callback and the scaffold's padding values.
 */
@Composable
fun SubscriptionScreenScaffold(
    navController: NavController,
    modifier: Modifier = Modifier,
    scaffoldContext: ScaffoldContext = rememberScaffoldContext(),
    viewModel: SubscriptionViewModel = koinViewModel<SubscriptionViewModel>(),
    paymentMethodViewModel: PaymentMethodViewModel = koinViewModel<PaymentMethodViewModel>(),
) {

    val feedbackState =
        remember { mutableStateOf<SubscriptionViewModel.ScreenAction.OpenRules?>(null) }

    if (feedbackState.value != null) {
        Dialog(
            onDismissRequest = { feedbackState.value = null },
            properties = DialogProperties(usePlatformDefaultWidth = false),
        ) {
            Surface(modifier = Modifier.fillMaxSize()) {
                DismissibleDialogContent(feedbackState)()
            }
        }
    }

    val context = LocalContext.current
    // Each retry of the payment method restarts the customer lookup below.
    val paymentRetries = remember { mutableStateOf(0) }

    // The extra lambda after the action handler pops the back stack, and the content lambda
    // receives padding values as well as the output.
    CommonViewModelComposableWithActions(
        "SubscriptionView",
        viewModel,
        scaffoldContext,
        { action ->
            when (action) {
                SubscriptionViewModel.ScreenAction.Close -> navController.navigateUp()
                SubscriptionViewModel.ScreenAction.OpenPaymentMethod -> {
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
                SubscriptionViewModel.ScreenAction.RetryPaymentMethod -> paymentRetries.value++
                SubscriptionViewModel.ScreenAction.OpenRules ->
                    feedbackState.value = action as SubscriptionViewModel.ScreenAction.OpenRules
            }
        },
        { navController.popBackStack() },
    ) { paddingValues, output ->
        val messenger = LocalEventHandler.current
        // Same keys as in SubscriptionScreen: a retry or a different payment method view model
        // restarts collection, and leaving composition cancels it.
        LaunchedEffect(paymentMethodViewModel, paymentRetries.value) {
            SubscriptionCollector(paymentMethodViewModel, messenger, output).collect()
        }
        // The modifiers apply in order: scaffold padding and 16dp vertical padding come first, so
        // the background fills only the inner area, and verticalScroll comes last so the whole
        // column scrolls within it.
        Column(
            modifier = modifier
                .padding(paddingValues)
                .padding(vertical = 16.dp)
                .fillMaxSize()
                .background(resolveColor(ColorToken.BACKGROUND.toThemeColor()))
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // The caller's modifier goes on the outer column here, not to SubscriptionContent. The
            // payment row and buttons that SubscriptionContent emits outside its own column
            // therefore become children of this scrolling column, 16dp apart.
            SubscriptionContent(output)
        }
    }
}

/**
 * The layout defaults to the theme's subscription style, and its verticalSpacing is read as a dp
 * value for both inner columns.
 */
@Composable
fun SubscriptionContent(
    output: SubscriptionViewModel.Output,
    modifier: Modifier = Modifier,
    layout: SubscriptionViewModel.Style = AppTheme.components.subscriptionStyle,
) {
    Column(
        modifier = modifier.padding(horizontal = 16.dp).fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(layout.verticalSpacing.dp),
    ) {
        StyledText(output.header, layout.headerStyle)
        TooltipText(output.linkButton)
        // The error box is copied to a local first so the null check smart-casts it, and it
        // appears only when non-null.
        val notice = output.errorMessageBox
        if (notice != null) {
            HeaderSection(notice)
        }
        // Plans and the promotion box are drawn only inside StateContent's callback, with the
        // content value it passes in.
        StateContent(output.content) { content ->
            Column(verticalArrangement = Arrangement.spacedBy(layout.verticalSpacing.dp)) {
                // Each plan entry is taken apart as a pair: only the second component goes to
                // renderSection, and the first is ignored. Sections appear in the iteration order
                // of plans.
                content.plans.forEach { (_, group) -> renderSection(group) }
                content.promotionMessageBox?.let { HeaderSection(it) }
            }
        }
    }
    // The payment method row and the buttons go straight into the caller's layout, outside the
    // padded column above, so they do not get its horizontal padding or spacing. The buttons
    // therefore add their own 16dp padding.
    StateContent(output.paymentMethod) { Screen(it, Modifier.fillMaxWidth()) }
    // When buttons is null, no button panel is drawn.
    val buttons = output.buttons
    if (buttons != null) {
        SizedGradientButtonPanel(buttons, Modifier.padding(horizontal = 16.dp).fillMaxWidth())
    }
}
