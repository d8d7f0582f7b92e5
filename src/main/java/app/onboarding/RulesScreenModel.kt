/*
 * Declares the contract for a rules screen. Its state holds a header, a loadable list of rule
 * entries and a confirm button, and accept and decline are its only actions.
 */
package app.onboarding

import app.buttonstyle.ButtonProperties
import app.loading.Loadable
import app.textfield.ToastProperties
import app.viewmodel.AbstractViewModel
import app.viewmodel.ViewModelEvent
abstract class RulesScreenModel : AbstractViewModel<RulesScreenModel.ScreenOutput, RulesScreenModel.RuleAction, RulesScreenModel.RuleEvent>() {
    data class ScreenOutput(
        val header: String,
        val rules: Loadable<RulesOutput, RuleAction>,
        val confirmButton: ButtonProperties<RuleAction>
    ) {
        data class RulesOutput(val rules: List<ToastProperties>)
    }

    data class Style(
        val headerStyle: app.ui.component.Style
    )

    /**
     * Both actions are singleton objects, so they compare by identity. RuleAction types the
     * actions of both the loadable rules and the confirm button.
     */
    sealed class RuleAction : ViewModelEvent(false) {
        object AcceptAction : RuleAction()
        object DeclineAction : RuleAction()
    }

    abstract class RuleEvent {
        object RuleEventNone : RuleEvent()
    }
}
