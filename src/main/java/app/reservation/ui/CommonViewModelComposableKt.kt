package app.reservation.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import app.cache.withDebugName
import app.dialog2.ShowDialog
import app.dialogstate.rememberDialogState
import app.textfield.WithMessageBar
import app.ui.component.AlertProperties
import app.ui.component.ToastProperties
import app.viewmodel.AbstractViewModel
import app.viewmodel.UiEvent
import app.notice.MessageBar
import androidx.compose.material.SnackbarDuration
import kotlinx.serialization.json.Json

/**
 * Shows dialogs from viewModel.events and snackbars from screenState around the given content.
 */
@Composable
fun <Output : Any, Event : UiEvent, Action : Any> CommonViewModelComposable(
    debugName: String,
    viewModel: AbstractViewModel<Output, Event, Action>,
    scaffoldContext: ScaffoldContext = rememberScaffoldContext(),
    onAction: (Action) -> Unit = NoOpAction,
    content: @Composable (Output) -> Unit,
) {
    // --- Common State Handling (Dialogs, Toasts) ---
    val measureChunk = rememberDialogState(true) // Default to visible initially
    val showDialog = remember { mutableStateOf<AlertProperties?>(null) }

    // Each event sets the dialog state visible before replacing the alert, so a dismissed dialog
    // shows again on the next event.
    LaunchedEffect(viewModel.events) {
        viewModel.events.collect { event ->
            measureChunk.visible.value = true
            showDialog.value = event
        }
    }

    // Define the common parts of the screen structure and state handling
    LaunchedEffect(viewModel.screenState) {
        // Each toast is sent as JSON in the snackbar message, so the snackbar host must decode it
        // with the same serializer. showSnackbar suspends until the snackbar is hidden, so toasts
        // are shown one at a time.
        viewModel.screenState.withDebugName("notifications($debugName)").collect { toast ->
            scaffoldContext.scaffoldState.snackbarHostState.showSnackbar(
                Json.encodeToString(ToastProperties.serializer(), toast),
                null,
                SnackbarDuration.Short,
            )
        }
    }

    ViewModelComposable(viewModel, scaffoldContext, onAction) { output: Output ->
        showDialog.value?.let {
            // The dialog stays composed while showDialog holds a value; measureChunk controls
            // whether it is visible.
            ShowDialog(measureChunk, it)
        }
        content(output)
    }
}

@Composable
fun <Output : Any, Event : UiEvent, Action : Any> CommonViewModelComposableWithActions(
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
                if (output is WithMessageBar)
                    MessageBar(
                        output.messageBar(),
                        onRetry = onRetry,
                    )
            },
        ) { padding: PaddingValues ->
            content(padding, output)
        }
    }
}
