package app.booking

import account.deletion.EditProfileContract
import app.buttonstyle.ButtonProperties
import app.buttonstyle.ButtonProperties2
import app.buttonstyle.ButtonState
import app.buttonstyle.ButtonStyle2
import app.domain.Reservation
import app.domain.Restaurant
import app.loading.Loadable
import app.stepper.Stepper
import app.richtext.RichTextNode
import app.textfield.ButtonFooterProperties
import app.textfield.ButtonWithFooterStyle
import app.textfield.DateFilterProperties
import app.textfield.ScreenProperties
import app.textfield.StepListProperties
import app.textfield.TopBarProperties
import app.ui.form.TextFieldProperties
import app.viewmodel.AbstractViewModel
import app.viewmodel.ViewModelEvent
import kotlinx.datetime.LocalTime

abstract class BookingFlow : AbstractViewModel<BookingFlow.Output, BookingFlow.Action, BookingFlow.Signal>() {

    // Only the stage-advancing actions pass true to the event base class.
    sealed class Action(isNavigation: Boolean = false) : ViewModelEvent(isNavigation) {
        data class Book(val reservation: Reservation) : Action()
        data class Call(val phone: String) : Action()
        /** Reloads the restaurant and the user (the retry of the loading error). */
        object Retry : Action()
        /** Confirms the summary: regular or mixed price first asks in an alert. */
        data class Confirm(val reservation: Reservation) : Action()
        /** Leaves the flow (the back button at the first stage). */
        object Cancel : Action()
        object Back : Action()
        /** Goes to the stage; null closes the flow. */
        data class Next(val stage: Stage?) : Action(true)
        object Skip : Action()
        /**
         * Uploads the picked profile image, then goes to the stage. Continuing without a
         * subscription first asks in an alert.
         */
        data class NextWithUploadProfileImage(val stage: Stage) : Action(true)
        data class NextWithoutSubscription(val stage: Stage) : Action(true)
        /** An event of the embedded profile-image view model; its value travels with it. */
        data class ProfileImageEvent(val event: EditProfileContract.EditProfileEvent) : Action()
        /**
         * Start counts as navigation while Finish does not, so only entering the flow goes through
         * the navigation path.
         */
        object Start : Action(true)
        object Finish : Action()
        object Edit : Action()

        // The date is not kept: the date picker sends the picked LocalDate as the event's value.
        object SelectDate : Action()

        data class SelectMealtime(val mealtime: Restaurant.Mealtime) : Action()
        data class SelectTime(val time: LocalTime) : Action()
        object Submit : Action()
        object NextMonth : Action()
        object PreviousMonth : Action()
        object AddGuest : Action()
        object RemoveGuest : Action()
        /** The comment text travels as the event's value (a String). */
        object UpdateComment : Action()
        data class OpenLink(val url: String) : Action()
        /** Shows the subscription rules (Signal.Refresh opens them in a dialog). */
        object ReadRules : Action()
        /** What the embedded profile-image view model asked for: library, camera or done. */
        data class PhotoSourceSelected(val source: EditProfileContract.PhotoSource) : Action()
        /** The card form attached a payment method: goes to the stage. */
        data class Pay(val stage: Stage) : Action(true)
    }

    /** Open: pick a photo from the library; Dismiss: take one with the camera; Refresh: show the rules. */
    sealed class Signal {
        object Open : Signal()
        object Close : Signal()
        object Refresh : Signal()
        object Dismiss : Signal()
    }

    /**
     * Selection (mealtime, day, time) → Subscription (offer, only for a discount without a
     * benefit) → Payment (card, without a payment method) → Profile (profile photo) → Details
     * (guests, comment) → Summary → Finished. Only Finished carries the reservation.
     */
    sealed class Stage {
        object Selection : Stage()
        object Details : Stage()
        object Summary : Stage()
        object Payment : Stage()
        object Profile : Stage()
        object Subscription : Stage()
        data class Finished(val reservation: Reservation) : Stage()
    }

    /**
     * Sections are wrapped in Loadable with Action, so their loading state shares the screen's
     * action type.
     */
    data class Output(
        override val topBar: TopBarProperties<Action>,
        val top: Top?,
        val sections: Loadable<List<Section>, Action>,
        val footer: Footer?,
        val buttons: ButtonProperties2<Action>
    ) : ScreenProperties<Action> {
        data class Section(
            val id: String,
            val header: String?,
            val content: Content?
        )
        sealed class Content {
            data class Comment(
                val textArea: TextFieldProperties<Action>,
                val footer: String
            ) : Content()
            data class SelectGuests(
                val stepper: Stepper.Properties<Action>,
                val footer: String,
            ) : Content()

            data class SelectDate(
                val datePicker: DateFilterProperties<Action>,
                val caption: String
            ) : Content()

            data class StepList(
                val properties: StepListProperties
            ) : Content()
            data class SelectTime(
                val mealtimeButtons: List<MealtimeButton>,
                val selection: Selection
            ) : Content() {
                // LocalTime buttons take the style of the selected mealtime.
                fun resolveStyle(style: Style): ButtonStyle2 {
                    // Requires at least one mealtime button whose inner button state is SELECTED,
                    // otherwise first() throws NoSuchElementException. If several are selected,
                    // the first in list order decides the style.
                    return mealtimeButtons.first { it.button.button.state == ButtonState.SELECTED }.let {
                        // This when has no else branch, so adding a MealtimeButtonState value
                        // fails to compile here and in MealtimeButton.resolveStyle until both are
                        // mapped.
                        when(it.state) {
                            MealtimeButtonState.DISCOUNT -> style.discountTimeButtonStyle
                            MealtimeButtonState.REGULAR -> style.regularTimeButtonStyle
                            MealtimeButtonState.UNAVAILABLE -> style.unavailableTimeButtonStyle
                        }
                    }
                }
                /**
                 * Either time buttons are listed or a title and subtitle explain why none are
                 * offered, never both.
                 */
                sealed class Selection {
                    data class Available(
                        val timeButtons: List<ButtonProperties<Action>>
                    ) : Selection()
                    data class NotAvailable(
                        val title: String,
                        val subtitle: String
                    ) : Selection()
                }
            }
            data class UploadProfileImage(
                val output: EditProfileContract.EditProfileOutput<Action>
            ) : Content()
            /** The card form; [added] is sent once the card is attached. */
            data class AddPaymentMethod(val added: Action) : Content()
            object Empty : Content()
            data class Confirm(
                val footer: String,
                val restaurant: String,
                val address: String,
                val items: List<Item>
            ) : Content() {
                data class Item(val label: String, val value: String, val info: List<RichTextNode>?)
            }
            /**
             * The button is optional and defaults to null, so plain attributed text needs no
             * button.
             */
            data class Attributed(
                val text: RichTextNode,
                val button: ButtonProperties<Action>? = null
            ) : Content()
        }
        data class Footer(
            val text: String,
            val isWarning: Boolean
        )
        data class Top(
            val title: RichTextNode,
            val subtitle: RichTextNode?
        )
        data class MealtimeButton(val state: MealtimeButtonState, val button: ButtonFooterProperties<Action>) {
            /**
             * The mealtime button itself takes the footer-carrying style for its own state,
             * independent of which mealtime is selected.
             */
            fun resolveStyle(style: Style): ButtonWithFooterStyle {
                return when(state) {
                    MealtimeButtonState.DISCOUNT -> style.discountButtonStyle
                    MealtimeButtonState.REGULAR -> style.regularButtonStyle
                    MealtimeButtonState.UNAVAILABLE -> style.unavailableButtonStyle
                }
            }
        }
    }

    /**
     * Each MealtimeButtonState has two entries: a ButtonWithFooterStyle for mealtime buttons and a
     * ButtonStyle2 for the time buttons under the selected mealtime.
     */
    data class Style(
        val headerStyle: app.ui.component.Style,
        val discountButtonStyle: ButtonWithFooterStyle,
        val regularButtonStyle: ButtonWithFooterStyle,
        val unavailableButtonStyle: ButtonWithFooterStyle,
        val discountTimeButtonStyle: ButtonStyle2,
        val regularTimeButtonStyle: ButtonStyle2,
        val unavailableTimeButtonStyle: ButtonStyle2,
        val notAvailableTimeSelectionTitleStyle: app.ui.component.Style,
        val notAvailableTimeSelectionSubtitleStyle: app.ui.component.Style,
        val footerStyle: app.ui.component.Style,
        val footerWarningStyle: app.ui.component.Style,
        val labelStyle: app.ui.component.Style,
        val valueStyle: app.ui.component.Style
    )
}

/** How a mealtime can be booked on the chosen day; picks the mealtime and time button styles. */
enum class MealtimeButtonState { DISCOUNT, REGULAR, UNAVAILABLE }
