package account.deletion

import app.buttonstyle.ButtonProperties
import app.buttonstyle.ButtonProperties2
import app.cache.ScopedFlow
import app.localization.context
import app.model.AppDataStore
import app.response.ApiResponse
import app.response.SuccessResult
import app.state.LoadingState
import app.state.ResultFactory
import app.textfield.HeaderProperties3
import com.renmedex.R
import errors.ServerError
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import ui.roundedrect.BadgeTone

/**
 * hasPhoto is fixed at construction and decides whether the validate action is offered.
 */
class ProfileImageViewModel(
    private val repository: AppDataStore,
    hasPhoto: Boolean,
) : EditProfileContract() {

    private val state = MutableStateFlow(State())
    private val profileFlow = repository.usersModel().observeUser(forceRefresh = false)

    private val stateFlow = state
        .combine(profileFlow) { state, result ->
            val isLoading = state.loadingState is LoadingState.Loading
            val photoUrl = result.data()?.imageUrl

            // Both flags false gives no buttons. With take shown, it is primary and pick is
            // secondary; with only pick shown, pick is primary alone.
            val buttonList: (Boolean, Boolean) -> ButtonProperties2<EditProfileEvent, PhotoOption>? = { takeImageDisplayed, chooseImageDisplayed ->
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

            val messageBox = state.loadingState.errorMessage()?.let {
                HeaderProperties3(
                    title = it,
                    token = BadgeTone.DANGER,
                )
            }

            // Null when hasPhoto is true, so validation is only offered when there is no existing
            // photo.
            val onValidate = UpdateProfileImageEvent.takeUnless { hasPhoto }
            EditProfileOutput(isLoading, photoUrl, buttonList, messageBox, onValidate, TermsAndConditionsEvent)
        }
        .stateIn()

    override fun getState(): ScopedFlow<EditProfileOutput<EditProfileEvent>> = stateFlow

    override suspend fun handleEvent(event: EditProfileEvent, data: Any?): Either<PhotoSource, EditProfileEvent>? = when (event) {
        DeleteAccountEvent -> PhotoSource.CHOOSE_PHOTO.left()
        SignOutEvent -> PhotoSource.TAKE_PHOTO.left()
        UpdateProfileImageEvent -> {
            // Nothing is uploaded until bytes have been stored through TermsAndConditionsEvent.
            val imageBytes = state.value.imageBytes ?: return null
            val result = uploadImage(imageBytes)
            // On failure the error stays in loadingState and appears in messageBox while the
            // screen stays open.
            if (result is SuccessResult) {
                PhotoSource.DISMISS.left()
            } else {
                null
            }
        }

        TermsAndConditionsEvent -> {
            // data must be a non-null ByteArray, otherwise the cast throws.
            state.update { it.copy(imageBytes = data as ByteArray) }
            null
        }
    }

    private suspend fun uploadImage(image: ByteArray): ApiResponse<String?, ServerError> {
        // Loading is set before the suspending call so isLoading stays true for the whole upload.
        state.value = state.value.copy(loadingState = LoadingState.Loading)
        return repository.usersModel().updateProfileImage(image).also {
            state.value = state.value.copy(loadingState = ResultFactory.create(it).toLoadingState())
        }
    }

    /**
     * Data class equals compares ByteArray by reference, so any new array counts as a change.
     */
    data class State(
        val loadingState: LoadingState = LoadingState.Idle,
        val imageBytes: ByteArray? = null,
    )
}
