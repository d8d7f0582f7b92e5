/*
 * Defines the contract for a profile screen's view model. Output pairs the profile item with a
 * list of call-to-action cards, and both take ProfileEvent as their type parameter, so the events
 * they carry are this sealed set. ProfileEffect lists the effects a subclass may emit.
 */
package account.deletion

import app.textfield.HeaderProperties2
import app.textfield.ProfileItemProperties
import app.viewmodel.AbstractViewModel
import app.viewmodel.ViewModelEvent

abstract class ProfileContract : AbstractViewModel<ProfileContract.Output, ProfileContract.ProfileEvent, ProfileContract.ProfileEffect>() {
    data class Output(
        val profileInfo: ProfileItemProperties<ProfileEvent>,
        val callToActionCards: List<HeaderProperties2<ProfileEvent>>,
    )

    sealed class ProfileEvent : ViewModelEvent(false) {
        object ClickAddPhoto : ProfileEvent()
        object ClickContinue : ProfileEvent()
        object ClickSkip : ProfileEvent()
        object ClickBack : ProfileEvent()
    }

    /**
     * These four effects have no fields, so whatever they open or show must come from the handler
     * and not from the effect.
     */
    sealed class ProfileEffect {
        object NavigateHome : ProfileEffect()
        object ShowShare : ProfileEffect()
        object ShowError : ProfileEffect()
        object OpenLink : ProfileEffect()
    }
}
