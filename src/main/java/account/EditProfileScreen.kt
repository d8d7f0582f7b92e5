/*
 * Shows the rules held by a RulesScreenModel as a scrollable screen, and calls the dismiss
 * callback when the model emits RuleEventNone. EditProfileScreen connects the view model, which
 * Koin supplies by default, and the scaffold context to CommonViewModelComposableWithActions. That
 * wrapper passes the scaffold padding and the current ScreenOutput to EditProfileContent.
 * EditProfileContent draws a centered header, a divider and the rules, which StateContent shows
 * according to their state.
 */
package account

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.onboarding.RulesScreenModel
import app.onboarding.RulesScreenModel.RuleEvent
import app.onboarding.RulesScreenModel.ScreenOutput
import app.onboarding.RulesScreenModel.Style
import app.theme.AppTheme
import app.details.StyledText
import app.reservation.ui.CommonViewModelComposableWithActions
import app.reservation.ui.ScaffoldContext
import app.reservation.ui.rememberScaffoldContext
import app.ui.datepicker.StateContent
import androidx.compose.material.Divider
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.koin.androidx.compose.koinViewModel

@Composable
fun EditProfileScreen(
    onDismiss: () -> Unit = NoOpAction,
    scaffoldContext: ScaffoldContext = rememberScaffoldContext(),
    viewModel: RulesScreenModel = koinViewModel()
) {
    // onAction checks each emitted action, and only RuleEventNone triggers onDismiss; every other
    // action is ignored here.
    CommonViewModelComposableWithActions(
        debugName = "EditProfileView",
        viewModel = viewModel,
        scaffoldContext = scaffoldContext,
        onAction = {
            if (it == RuleEvent.RuleEventNone) onDismiss()
        },
    ) { paddingValues, output ->
        EditProfileContent(output, Modifier.padding(paddingValues))
    }
}

@Composable
fun EditProfileContent(
    screenOutput: ScreenOutput,
    modifier: Modifier = Modifier,
    style: Style = AppTheme.components.titleStyle,
) {
    // Modifier order matters: the caller's scaffold padding wraps everything, and the 16dp padding
    // comes after verticalScroll, so it is applied inside the scrolling content and moves with it.
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        StyledText(screenOutput.header, style.headerStyle, textAlign = TextAlign.Center)

        Divider()

        StateContent(
            state = screenOutput.rules,
        ) {
            // RulesListContent(screenOutput) returns a function, which is then called with the
            // value that StateContent hands to this block.
            RulesListContent(screenOutput)(it)
        }
    }
}
