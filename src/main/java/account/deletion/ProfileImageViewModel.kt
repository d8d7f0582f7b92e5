/*
 * Drives a profile-photo screen by combining local state (loading status and chosen image bytes)
 * with the user's profile flow, so that every change to either rebuilds one EditProfileOutput.
 * Button clicks become PhotoSource results. TermsAndConditionsEvent stores the picked bytes, and
 * UpdateProfileImageEvent uploads them and emits DISMISS when the upload succeeds.
 */
package account.deletion

import app.buttonstyle.ButtonProperties
import app.buttonstyle.ButtonProperties2
import app.cache.ScopedFlow
import app.localization.context
import app.model.AppDataStore
import api.ApiResponse
import api.SuccessResult
import app.reducer.Reducer
import app.loading.LoadingState
import app.loading.ResultFactory
import app.textfield.HeaderProperties3
import com.renmedex.R
import errors.ServerError
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import account.deletion.EditProfileContract.EditProfileEvent.DeleteAccountEvent
import account.deletion.EditProfileContract.EditProfileEvent.SignOutEvent
import account.deletion.EditProfileContract.EditProfileEvent.TermsAndConditionsEvent
import account.deletion.EditProfileContract.EditProfileEvent.UpdateProfileImageEvent
import ui.roundedrect.BadgeTone

class ProfileImageViewModel(
    private val repository: AppDataStore,
    hasPhoto: Boolean,
) : EditProfileContract() {

    /**
     * Writing to this flow re-runs the combine below, which is how the loading and error changes
     * made in uploadImage reach the output.
     */
    private val viewState = MutableStateFlow(State())
    /**
     * Requested with forceRefresh = false. Each of its results supplies the avatar URL, which is
     * null when the result has no data.
     */
    private val profileFlow = repository.usersModel.user(forceRefresh = false)

    private val stateFlow = viewState
        .combine(profileFlow) { state, result ->
            val isLoading = state.loadingState is LoadingState.Loading
            val photoUrl = result.data?.avatarUrl

            // Maps (take, choose) flags to buttons. (true, false) or (true, true) gives a
            // take-photo primary (SignOutEvent) with a pick-from-library secondary. (false, true)
            // gives only a pick-from-library primary (DeleteAccountEvent). (false, false) gives
            // null.
            val buttonList: (Boolean, Boolean) -> ButtonProperties2<EditProfileEvent>? = { takeImageDisplayed, chooseImageDisplayed ->
                if (takeImageDisplayed || chooseImageDisplayed) ButtonProperties2(
                    primaryButton = if (takeImageDisplayed) ButtonProperties(
                        text = context?.getString(R.string.l_user_profile_photo_buttons_takePhoto).orEmpty(),
                        onClick = SignOutEvent,
                    ) else ButtonProperties(
                        text = context?.getString(R.string.l_user_profile_photo_buttons_pickFromLibrary).orEmpty(),
                        onClick = DeleteAccountEvent,
                    ),
                    secondaryButton = if (takeImageDisplayed) ButtonProperties(
                        text = context?.getString(R.string.l_user_profile_photo_buttons_pickFromLibrary).orEmpty(),
                        onClick = DeleteAccountEvent,
                    ) else null,
                ) else null
            }

            // A message box appears only while the loading state carries an error message, and it
            // uses the ALERT tone.
            val messageBox = state.loadingState.errorMessage?.let {
                HeaderProperties3(
                    title = it,
                    token = BadgeTone.ALERT,
                )
            }

            // Null when the screen was built with hasPhoto = true, so that screen exposes no
            // validate event.
            val onValidate = UpdateProfileImageEvent.takeUnless { hasPhoto }
            EditProfileOutput(isLoading, photoUrl, buttonList, messageBox, onValidate, TermsAndConditionsEvent)
        }


    override val state: ScopedFlow<EditProfileOutput<EditProfileEvent>> = ScopedFlow(scope, stateFlow)

    override suspend fun handleEventWithValue(event: EditProfileEvent, data: Any?): Reducer.Result<PhotoSource, EditProfileEvent>? = when (event) {
        DeleteAccountEvent -> Reducer.Result.Emit(PhotoSource.CHOOSE_PHOTO)
        SignOutEvent -> Reducer.Result.Emit(PhotoSource.TAKE_PHOTO)
        UpdateProfileImageEvent -> {
            // With no bytes stored yet, the event returns null and no upload is attempted.
            val imageBytes = viewState.value.imageBytes ?: return null
            val result = uploadImage(imageBytes)
            // A failed upload also returns null. Its error still reaches the view through the
            // loading state that uploadImage sets.
            if (result is SuccessResult) {
                Reducer.Result.Emit(PhotoSource.DISMISS)
            } else {
                null
            }
        }

        TermsAndConditionsEvent -> {
            // Returns null, so storing the bytes emits no result and only updates viewState.
            viewState.update { it.copy(imageBytes = data as ByteArray) }
            null
        }
    }

    private suspend fun uploadImage(image: ByteArray): ApiResponse<String?, ServerError> {
        // Loading is set before the suspending call so that isLoading is true for the whole
        // upload. Afterwards it is replaced by the state derived from the response.
        viewState.value = viewState.value.copy(loadingState = LoadingState.Loading)
        return repository.usersModel.updateProfileImage(image).also {
            viewState.value = viewState.value.copy(loadingState = ResultFactory.from(it).toLoadingState())
        }
    }

    data class State(
        val loadingState: LoadingState = LoadingState.Idle,
        val imageBytes: ByteArray? = null,
    )
}
