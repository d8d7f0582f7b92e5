/*
 * Declares the contract of a restaurant booking view model as three type families: the
 * BookingOutput state the screen renders, the BookingEvent values the UI sends back, and the
 * Action values the view model emits. Each event passes an isLoading flag up to ViewModelEvent.
 * SelectSlot carries the same mealtime, day and optional date that ShowBookRestaurant carries,
 * next to a restaurant id. Subclasses supply the behaviour and may override bookingTimeOffset.
 */
package app.booking

import app.domain.Location
import app.domain.Restaurant
import app.ui.model.BottomSheetProperties
import app.ui.model.ToolbarProperties
import app.viewmodel.ViewModelEvent
import app.viewmodel.AbstractViewModel
import app.color.ThemeColor
import java.time.DayOfWeek
import kotlinx.datetime.LocalDate
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes

abstract class RestaurantBookingContract : AbstractViewModel<RestaurantBookingContract.BookingOutput, RestaurantBookingContract.BookingEvent, RestaurantBookingContract.Action>() {
    /**
     * How far ahead of now a slot must start to be bookable: the clock is moved forward by this
     * before the Past check.
     */
    open val bookingTimeOffset: Duration = 0.minutes

    /** What a slot of the week grid offers on its day and mealtime. */
    sealed class SlotStatus {
        /**
         * The seat counts default to 0, so a discount can be built from its percent alone, e.g.
         * Discount(20).
         */
        data class Discount(val percent: Int, val discountedSeats: Int = 0, val regularSeats: Int = 0) : SlotStatus()
        object Regular : SlotStatus()
        object Closed : SlotStatus()
        object Past : SlotStatus()
    }

    /**
     * Availability is nullable, so a null grid can be told apart from an empty list of columns;
     * isAvailabilityLoading and errorMessage travel beside it in the same state.
     */
    data class BookingOutput(
        val restaurantInfo: BottomSheetProperties<BookingEvent>,
        val images: List<String>,
        val reservation: String?,
        val mealtimes: List<String>,
        val isAvailabilityLoading: Boolean,
        val headerNavigation: ToolbarProperties<BookingEvent>,
        val availability: List<AvailabilityColumn>?,
        val location: Location?,
        val address: String,
        val errorMessage: String?,
        val bookingSelection: BookingSelection,
        val phone: String?,
        val email: String?,
    ) {
        data class AvailabilityColumn(
            val title: String,
            val days: List<AvailabilityDay>,
        )

        /**
         * Because selectionEvent is nullable, a day cell can be shown without sending any event.
         */
        data class AvailabilityDay(
            val day: String,
            val date: String,
            val color: ThemeColor,
            val label: String,
            val isEnabled: Boolean,
            val bookingText: String,
            val bookingTextColor: ThemeColor,
            val discountPercentage: Int,
            val openingHours: String,
            val selectionEvent: BookingEvent?,
        )

        sealed class BookingSelection {
            object NoSelection : BookingSelection()
            /**
             * Because onClick is nullable, a recommendation can be shown without a click event.
             */
            data class Recommendation(
                val title: String,
                val subtitle: String,
                val footer: Footer,
                val onClick: BookingEvent?,
            ) : BookingSelection() {
                data class Footer(
                    val value: String,
                    val color: ThemeColor,
                )
            }
        }
    }

    /**
     * Only Back and Retry pass isLoading = true; every other event passes false.
     */
    sealed class BookingEvent(
        isLoading: Boolean,
    ) : ViewModelEvent(isLoading) {
        object Close : BookingEvent(
            isLoading = false,
        )

        object Back : BookingEvent(
            isLoading = true,
        )

        /**
         * The date is nullable, so a slot can be picked by weekday and mealtime alone.
         */
        data class SelectSlot(
            val mealtime: Restaurant.Mealtime,
            val day: DayOfWeek,
            val date: LocalDate?,
        ) : BookingEvent(
            isLoading = false,
        )

        object Retry : BookingEvent(
            isLoading = true,
        )

        /** Opens the restaurant's menu link. */
        object ViewMenu : BookingEvent(
            isLoading = false,
        )

        object NextWeek : BookingEvent(
            isLoading = false,
        )

        object PreviousWeek : BookingEvent(
            isLoading = false,
        )
    }

    sealed class Action {
        /**
         * Mirrors the SelectSlot fields, adding the restaurant id.
         */
        data class ShowBookRestaurant(
            val id: Int,
            val selectedDayOfWeek: DayOfWeek,
            val selectedMealtime: Restaurant.Mealtime,
            val selectedDate: LocalDate?,
        ) : Action()

        object Dismiss : Action()
        object Refresh : Action()
    }
}
