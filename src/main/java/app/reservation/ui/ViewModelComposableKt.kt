/*
 * Binds an AbstractViewModel to Compose. ViewModelLayout renders content only once a state exists,
 * and runs two coroutines that send effects to an EffectCollector and actions to the caller's
 * onAction. ViewModelComposable wraps it and provides LocalEventHandler so descendants can send
 * events back through emitEvent.
 */
package app.reservation.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import app.viewmodel.AbstractViewModel
import app.viewmodel.ViewModelEvent

val falseStateLocal = staticCompositionLocalOf { false }

@Composable
fun <Output, Event : ViewModelEvent, Action> ViewModelComposable(
    viewModel: AbstractViewModel<Output, Event, Action>,
    scaffoldContext: ScaffoldContext = rememberScaffoldContext(),
    onAction: (Action) -> Unit = { _ -> },
    content: @Composable (Output) -> Unit,
) = ViewModelLayout(viewModel, scaffoldContext, onAction) { output ->
    CompositionLocalProvider(
        LocalEventHandler provides EventHandler<Any?> { event, value -> viewModel.emitEvent(event as Event, value) },
    ) { content(output) }
}

@Composable
fun <Output, Event : ViewModelEvent, Action> ViewModelLayout(
    viewModel: AbstractViewModel<Output, Event, Action>,
    scaffoldContext: ScaffoldContext = rememberScaffoldContext(),
    onAction: (Action) -> Unit = { _ -> },
    content: @Composable (Output) -> Unit,
) {
    // collectAsState starts from null, so nothing is drawn until the state flow yields its first
    // value.
    val state = viewModel.state.collectAsState(initial = null).value
    val context = LocalContext.current
    val uriHandler = LocalUriHandler.current
    val clipboardManager = LocalClipboardManager.current
    LaunchedEffect(viewModel.effects) {
        viewModel.effects.collect(EffectCollector(context, uriHandler, clipboardManager))
    }
    // The onAction in use when this effect starts stays in use until viewModel.actions itself
    // changes.
    LaunchedEffect(viewModel.actions) {
        viewModel.actions.collect(ActionCollector(onAction))
    }
    if (state != null) content(state)
}
