/*
 * Wraps a view model screen with shared dialog and snackbar handling. CommonViewModelComposable
 * collects screenState into a remembered alert and events into snackbars. It then renders the
 * output through ViewModelComposable, calling the pending dialog ahead of the caller's content.
 * CommonViewModelComposableWithActions adds a Scaffold on top and shares the same ScaffoldContext,
 * so the snackbar state written by the event collector belongs to that Scaffold.
 */
package app.reservation.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import app.cache.withDebugName
import app.dialog2.ShowDialog
import app.textfield.ScreenProperties
import app.textfield.TopBarProperties
import app.ui.component.AlertProperties
import app.ui.component.ToastProperties
import app.viewmodel.AbstractViewModel
import app.viewmodel.ViewModelEvent
import app.notice.MessageBar
import androidx.compose.material.SnackbarDuration
import com.vanpra.composematerialdialogs.rememberMaterialDialogState
import kotlinx.serialization.json.Json

/**
 * Shows dialogs from viewModel.screenState and snackbars from viewModel.events around the given
 * content.
 */
@Composable
fun <Output : Any, Event : ViewModelEvent, Action : Any> CommonViewModelComposable(
    debugName: String,
    viewModel: AbstractViewModel<Output, Event, Action>,
    scaffoldContext: ScaffoldContext = rememberScaffoldContext(),
    onAction: (Action) -> Unit = NoOpAction,
    content: @Composable (Output) -> Unit,
) {
    // --- Common State Handling (Dialogs, Toasts) ---
    val measureChunk = rememberMaterialDialogState(true) // Default to visible initially
    // Null until screenState first emits, so no dialog is drawn before then. After that it holds
    // the latest alert.
    val showDialog = remember { mutableStateOf<AlertProperties<Event>?>(null) }

    // Each alert sets the dialog state visible before replacing the alert, so a dismissed dialog
    // shows again on the next alert.
    LaunchedEffect(viewModel.screenState) {
        viewModel.screenState.collect { alert ->
            measureChunk.show()
            showDialog.value = alert
        }
    }

    // Define the common parts of the screen structure and state handling
    LaunchedEffect(viewModel.events) {
        // showSnackbar suspends until the current snackbar leaves, so events queue and appear one
        // at a time in the order they are emitted. Each toast is sent as its JSON encoding in the
        // message text, with no action label and a short duration.
        viewModel.events.withDebugName("notifications($debugName)").collect { toast ->
            scaffoldContext.scaffoldState.snackbarHostState.showSnackbar(
                Json.encodeToString(ToastProperties.serializer(), toast),
                null,
                SnackbarDuration.Short,
            )
        }
    }

    // This runs for each output. It reads showDialog before drawing content, so a new alert
    // recomposes this block and the dialog is called before the caller's content.
    ViewModelComposable(viewModel, scaffoldContext, onAction) { output: Output ->
        showDialog.value?.let {
            ShowDialog(measureChunk, it)
        }
        content(output)
    }
}

/**
 * Same handling as CommonViewModelComposable, but content sits inside a Scaffold bound to the
 * shared scaffoldState and receives that Scaffold's padding. The top bar is drawn only when the
 * output is ScreenProperties. onRetry, which is null by default, becomes the bar's dismiss
 * callback.
 */
@Composable
fun <Output : Any, Event : ViewModelEvent, Action : Any> CommonViewModelComposableWithActions(
    debugName: String,
    viewModel: AbstractViewModel<Output, Event, Action>,
    scaffoldContext: ScaffoldContext = rememberScaffoldContext(),
    onAction: (Action) -> Unit = NoOpCallback,
    onRetry: (() -> Unit)? = null,
    content: @Composable (PaddingValues, Output) -> Unit,
) {
    CommonViewModelComposable(debugName, viewModel, scaffoldContext, onAction) { output: Output ->
        // Apply Scaffold and its specific content
        Scaffold(
            scaffoldState = scaffoldContext.scaffoldState,
            snackbarHost = snackbarHostContent,
            topBar = {
                if (output is ScreenProperties<*>)
                    MessageBar.renderMessageBar(
                        output.topBar as TopBarProperties<Event>,
                        onDismiss = onRetry,
                    )
            },
        ) { padding: PaddingValues ->
            content(padding, output)
        }
    }
}
