/*
 * Drives a delete-account dialog by mapping a private mutable State into the dialog's Output and
 * changing that State in response to dialog events. Every stateFlow update flows through the map
 * in uiState, so the output is rebuilt from the latest reason, notes and loading state.
 * handleEventWithValue receives each event with its payload and returns a Reducer result, or null
 * when only State changed. Confirm does nothing until a reason is chosen. It then marks loading,
 * sends the request, stores the outcome, and only on success signs out and closes the dialog.
 */
package account.deletion

import app.buttonstyle.ButtonProperties
import app.buttonstyle.ButtonProperties2
import app.cache.ScopedFlow
import app.dialog.DialogViewModel
import app.dialog.DialogViewModel.DialogAction as Action
import app.dialog.DialogViewModel.DialogEvent as Event
import app.dialog.DialogViewModel.DialogOutput as Output
import app.domain.CancelReason
import app.loading.LoadingState
import app.loading.ResultFactory
import app.localization.context
import app.localization.generalCancel
import app.localization.Strings
import app.model.AppDataStore
import app.reducer.Reducer
import api.SuccessResult
import app.textfield.HeaderProperties3
import app.textfield.LabelProperties
import app.ui.form.SelectProperties
import app.ui.form.TextFieldProperties
import com.renmedex.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import ui.roundedrect.BadgeTone
import androidx.lifecycle.viewModelScope

/**
 * The repository both sends the deletion request and owns the authentication model used to sign
 * out.
 */
class DeleteUserViewModel(private val repository: AppDataStore) : DialogViewModel() {
    /**
     * Starts with no reason, empty notes and an idle loading state.
     */
    private val stateFlow = MutableStateFlow(value = State())
    /**
     * Strings come from context and fall back to empty text when context is null. Options cover
     * every CancelReason except UNKNOWN, keyed by enum name, and a name matching no branch gets an
     * empty label. The text-area label switches to the "other" wording when the reason is OTHER.
     * The delete button needs a reason, and with OTHER it also needs non-blank notes: PRICE with
     * empty notes is enabled, OTHER with notes of only spaces is disabled.
     */
    private val uiState = ScopedFlow(
        scope = scope,
        upstream = stateFlow.map { state ->
            Output(
                title = context?.getString(R.string.l_user_loggedIn_deleteAccount_improve_title).orEmpty(),
                body = context?.getString(R.string.l_user_loggedIn_deleteAccount_improve_body).orEmpty(),
                messageBox = state.loadingState.errorMessage?.let {
                    // The error box exists only while the loading state carries an error
                    // message.
                    HeaderProperties3(title = it, token = BadgeTone.ALERT)
                },
                picker = SelectProperties(
                    label = LabelProperties(
                        context?.getString(R.string.l_user_loggedIn_deleteAccount_improve_reason)
                            .orEmpty()
                    ),
                    selectedId = state.reason?.name,
                    options = CancelReason.entries.filter { it != CancelReason.UNKNOWN }.map { reason ->
                        SelectProperties.Option(
                            id = reason.name,
                            label = when (reason.name.lowercase()) {
                                "other" -> context?.getString(R.string.l_cancelReasons_other).orEmpty()
                                "financial_reason" -> context?.getString(R.string.l_cancelReasons_financial_reason)
                                    .orEmpty()

                                "change_of_lifestyle" -> context?.getString(R.string.l_cancelReasons_change_of_lifestyle)
                                    .orEmpty()

                                "lack_of_usage" -> context?.getString(R.string.l_cancelReasons_lack_of_usage)
                                    .orEmpty()

                                "user_experience" -> context?.getString(R.string.l_cancelReasons_user_experience)
                                    .orEmpty()

                                "price" -> context?.getString(R.string.l_cancelReasons_price).orEmpty()
                                "better_alternative" -> context?.getString(R.string.l_cancelReasons_better_alternative)
                                    .orEmpty()

                                "limited_options" -> context?.getString(R.string.l_cancelReasons_limited_options)
                                    .orEmpty()

                                else -> ""
                            },
                        )
                    },
                    isEnabled = true,
                    optionSelected = Event.ReasonSelected,
                ),
                textArea = TextFieldProperties(
                    value = state.notes,
                    label = LabelProperties(if (state.reason == CancelReason.OTHER)
                        context?.getString(R.string.l_user_loggedIn_deleteAccount_improve_commentOther)
                            .orEmpty()
                    else
                        context?.getString(R.string.l_user_loggedIn_deleteAccount_improve_commentOptional)
                            .orEmpty()),
                    placeholder = "",
                    valueChanged = Event.CommentChanged,
                ),
                buttons = ButtonProperties2(
                    ButtonProperties2.Button(
                        properties = ButtonProperties(
                            text = context?.getString(R.string.l_user_loggedIn_deleteAccount_button)
                                .orEmpty(),
                            loading = state.loadingState.isLoading,
                            enabled = state.reason != null && !(state.reason == CancelReason.OTHER && state.notes.isBlank()),
                            onClick = Event.Confirm,
                        ),
                        status = BadgeTone.ALERT,
                    ),
                    ButtonProperties2.Button(
                        properties = ButtonProperties(text = Strings.general.generalCancel, onClick = Event.Dismiss),
                    ),
                ),
            )
        },
    )

    /**
     * Exposes the mapped output flow rather than the raw State.
     */
    override val state: ScopedFlow<Output>
        get() = uiState

    override suspend fun handleEventWithValue(
        event: Event,
        value: Any?,
    ): Reducer.Result<Action, Event>? = when (event) {
        // Closes the dialog with success = false and leaves State untouched.
        Event.Dismiss -> Reducer.Result.Emit(Action.DismissAction(success = false))

        // With no reason selected, let is skipped and the handler returns null, so no request is
        // sent.
        Event.Confirm -> stateFlow.value.reason?.let {
            // Loading is set before the suspending call, which puts the delete button into its
            // loading look while the request runs.
            stateFlow.update { state -> state.copy(loadingState = LoadingState.Loading) }
            // Notes are read at call time, so they are the latest value after any CommentChanged
            // updates.
            val response = repository.sendRequest(
                reason = it,
                comment = stateFlow.value.notes,
            )
            // The stored loading state replaces Loading, and any error message on it makes the
            // alert box appear in the output.
            stateFlow.update { state -> state.copy(loadingState = ResultFactory.from(response).toLoadingState()) }
            // Only a success signs out and closes the dialog with success = true; every other
            // result returns null and leaves it open.
            when (response) {
                is SuccessResult -> {
                    // The sign-out happens before the success dismissal is emitted.
                    repository.authenticationModel.signOut()
                    Reducer.Result.Emit(Action.DismissAction(success = true))
                }
                else -> null
            }
        }

        // The payload is cast with a hard cast, so a non-String value throws ClassCastException.
        Event.CommentChanged -> {
            // Example: a 600-character input keeps only its first 512 characters.
            stateFlow.update { state ->
                // Notes are capped at 512 characters.
                state.copy(notes = (value as String).take(512))
            }
            // Returning null means only State changed and no dialog action is emitted.
            null
        }

        Event.ReasonSelected -> {
            // A null or non-String payload clears the reason. Option ids are enum names, so
            // valueOf maps them back, while any other string throws IllegalArgumentException.
            stateFlow.update { state ->
                state.copy(reason = (value as? String)?.let { CancelReason.valueOf(it) })
            }
            // The new reason re-renders the picker selection, the text-area label and whether the
            // button is enabled.
            null
        }
    }

    /**
     * Holds the dialog's mutable inputs, and the output is derived entirely from these three
     * fields.
     */
    data class State(
        val reason: CancelReason? = null,
        val notes: String = "",
        val loadingState: LoadingState = LoadingState.Idle,
    )
}
