/*
 * Declares the contract for an edit-profile view model: a screen output, four parameterless events
 * and three photo-source choices, which fill AbstractViewModel's three type arguments in that
 * order.
 */
package account.deletion

import app.buttonstyle.ButtonProperties2
import app.textfield.HeaderProperties3
import app.viewmodel.AbstractViewModel
import app.viewmodel.ViewModelEvent

abstract class EditProfileContract : AbstractViewModel<EditProfileContract.EditProfileOutput<EditProfileContract.EditProfileEvent>, EditProfileContract.EditProfileEvent, EditProfileContract.PhotoSource>() {

    enum class PhotoSource {
        CHOOSE_PHOTO,
        TAKE_PHOTO,
        DISMISS,
    }

    /**
     * buttonList builds an optional button from two Boolean flags, and the Event parameter makes
     * every event field share one event type.
     */
    data class EditProfileOutput<Event : ViewModelEvent>(
        val isLoading: Boolean,
        val imageUrl: String?,
        val buttonList: (Boolean, Boolean) -> ButtonProperties2<Event>?,
        val messageBox: HeaderProperties3?,
        val uploadImageEvent: Event?,
        val updateImageEvent: Event,
    )

    sealed class EditProfileEvent : ViewModelEvent(false) {
        object SignOutEvent : EditProfileEvent()
        object TermsAndConditionsEvent : EditProfileEvent()
        object UpdateProfileImageEvent : EditProfileEvent()
        object DeleteAccountEvent : EditProfileEvent()
    }
}
