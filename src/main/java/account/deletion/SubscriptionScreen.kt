/*
 * Declares the contract of the subscription screen's view model: the events the UI sends, the
 * actions it emits, the output it renders and its styling. Output combines loadable plan content
 * and a payment method preview with an optional error box and buttons, while Feedback describes a
 * payment outcome as none, error, cleared or success.
 */
package account.deletion

import app.buttonstyle.ButtonProperties2
import app.buttonstyle.TextProperties
import app.domain.Interval
import app.loading.Loadable
import app.textfield.HeaderProperties3
import app.textfield.ScreenProperties
import app.textfield.TopBarProperties
import app.viewmodel.AbstractViewModel
import app.viewmodel.ViewModelEvent
import subscription.preview.PreviewProperties
import subscription.preview.PlanGroup

abstract class SubscriptionScreen : AbstractViewModel<SubscriptionScreen.Output, SubscriptionScreen.Event, SubscriptionScreen.ScreenAction>() {

    /**
     * Abstract rather than sealed, so any when over Event needs an else branch; every event passes
     * the same false argument to ViewModelEvent.
     */
    abstract class Event : ViewModelEvent(false) {
        object ReadRules : Event()
        object Reload : Event()
        object CancelSubscription : Event()
        object ConfirmCancellation : Event()
        object Close : Event()
        object ChangePaymentMethod : Event()
        object RetryPaymentMethod : Event()

        /**
         * The interval-carrying events are data classes, so two instances with the same interval
         * compare equal.
         */
        data class SelectInterval(val interval: Interval) : Event()

        data class Subscribe(val interval: Interval) : Event()

        data class UpdateSubscription(val interval: Interval) : Event()

        data class Reactivate(val interval: Interval) : Event()

        /** Sent with the payment context (a [Feedback]) as its value. */
        object PaymentContextChanged : Event()
    }

    /**
     * Fills the action type slot of AbstractViewModel; like Event it is open, so matching on it
     * also needs an else branch.
     */
    abstract class ScreenAction {
        object Close : ScreenAction()
        object OpenPaymentMethod : ScreenAction()
        object RetryPaymentMethod : ScreenAction()
        object OpenRules : ScreenAction()
    }

    /**
     * Error and Success carry text, while None and Cleared are singletons compared by identity.
     */
    abstract class Feedback {
        object None : Feedback()
        data class Error(val message: String) : Feedback()
        object Cleared : Feedback()
        data class Success(val label: String, val paymentMethod: String?) : Feedback()
    }

    /**
     * The two trailing events have defaults, so callers get CancelSubscription and
     * PaymentContextChanged unless they pass others.
     */
    data class Output(
        override val topBar: TopBarProperties<Event>,
        val header: String,
        val linkButton: TextProperties<Event>,
        val errorMessageBox: HeaderProperties3?,
        val content: Loadable<Content, Event>,
        val paymentMethod: Loadable<PreviewProperties<Event>, Event>,
        val buttons: ButtonProperties2<Event>?,
        val cancelSubscriptionEvent: Event = Event.CancelSubscription,
        val updatePaymentContextEvent: Event = Event.PaymentContextChanged

    ) : ScreenProperties<Event> {

        /**
         * Each String is paired with its PlanGroup in a List, so display order is kept and
         * repeated strings are allowed.
         */
        data class Content(
            val plans: List<Pair<String, PlanGroup<Event>>>,
            val promotionMessageBox: HeaderProperties3?
        )

    }

    /**
     * verticalSpacing has a default but is followed by required styles, so callers must use named
     * arguments to leave it at 16.
     */
    data class Style(
        val headerStyle: app.ui.component.Style,
        val verticalSpacing: Int = 16,
        val footerNormalStyle: app.ui.component.Style,
        val footerAlertStyle: app.ui.component.Style,
    )

}
