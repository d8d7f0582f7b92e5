/*
 * Defines the referral screen's contract. It lists the events a view can send (share a link, copy
 * a code, dismiss) and an Output screen state whose card texts and bullets are Loadable. It also
 * declares a Style bundle of text styles and paddings and a single share-sheet effect. A subclass
 * publishes Output and answers ReferralEvent, possibly with a ReferralEffect.
 */
package account.deletion

import app.buttonstyle.ButtonProperties
import app.details.Properties
import app.loading.Loadable
import app.style2.Padding
import app.textfield.HeaderProperties
import app.textfield.ScreenProperties
import app.textfield.TopBarProperties
import app.viewmodel.AbstractViewModel
import app.viewmodel.ViewModelEvent

abstract class ReferralContract : AbstractViewModel<ReferralContract.Output, ReferralContract.ReferralEvent, ReferralContract.ReferralEffect>() {
    sealed class ReferralEvent : ViewModelEvent(false) {
        /**
         * The link and text pair matches ShareSheetEffect, which carries the same two values.
         */
        data class ShareLink(val link: String, val text: String) : ReferralEvent()
        data class CopyCode(val code: String) : ReferralEvent()
        object DismissReferral : ReferralEvent()
    }

    /**
     * The three card texts and the bullets are Loadable and can be loaded separately. The button
     * and the share, disclaimer and text fields are nullable, so each can be absent.
     */
    data class Output(
        override val topBar: TopBarProperties<ReferralEvent>,
        val referralCard: Loadable<HeaderProperties<ReferralEvent>, ReferralEvent>,
        val leftCardText: Loadable<String, ReferralEvent>,
        val rightCardText: Loadable<String, ReferralEvent>,
        val bullets: Loadable<Properties, ReferralEvent>,
        val button: ButtonProperties<ReferralEvent>?,
        val shareLink: String?,
        val shareText: String?,
        val disclaimerText: String?,
    ) : ScreenProperties<ReferralEvent>

    /**
     * Holds presentation only: three text styles and two paddings, kept apart from the Output
     * data.
     */
    data class Style(
        val leftCardTextStyle: app.ui.component.Style,
        val rightCardTextStyle: app.ui.component.Style,
        val textCardPadding: Padding,
        val bulletsPadding: Padding,
        val disclaimerTextStyle: app.ui.component.Style,
    )

    sealed class ReferralEffect {
        /**
         * This is the only effect declared.
         */
        data class ShareSheetEffect(val link: String, val text: String) : ReferralEffect()
    }
}
