/*
 * Declares what the account-deletion confirmation screen works with: an Output holding the text,
 * bullet list and buttons a view model exposes, the Actions it accepts from the user, and the
 * Effects it emits in response. Style holds layout values for rendering that Output.
 */
package account.deletion

import app.buttonstyle.ButtonList
import app.buttonstyle.ButtonProperties
import app.buttonstyle.ButtonProperties2
import app.details.Properties
import app.style2.Padding
import app.viewmodel.AbstractViewModel
import app.viewmodel.ViewModelEvent
sealed class DeleteAccountState :
    AbstractViewModel<DeleteAccountState.Output, DeleteAccountState.Action, DeleteAccountState.Effect>() {

    data class Output(
        val title: String,
        val body: String,
        val bulletList: Properties,
        val footer: String,
        val contactUsButton: ButtonProperties<Action>,
        val buttons: ButtonProperties2<Action>,
    )

    data class Style(
        val titleStyle: app.ui.component.Style,
        val bodyStyle: app.ui.component.Style,
        val verticalSpacing: Int = 16,
        val padding: Padding,
        val footerStyle: app.ui.component.Style,
        val buttons: ButtonList
    )

    /**
     * Each action is a singleton object, so handlers match it by identity and it carries no data.
     */
    sealed class Action : ViewModelEvent(false) {
        object DeleteAccount : Action()
        object ContactUs : Action()
        object Back : Action()
    }

    /**
     * Effects are results returned by the view model's event handler, not fields of Output.
     */
    sealed class Effect {
        data class ContactSupport(val whatsAppPhoneNumber: String = "") : Effect()
        object Dismiss : Effect()
        object Close : Effect()
    }
}
