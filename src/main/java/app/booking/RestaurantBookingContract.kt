package app.booking

import app.domain.Location2
import app.domain.Restaurant
import app.ui.model.BottomSheetProperties
import app.ui.model.ToolbarProperties
import app.viewmodel.AbstractEvent
import app.viewmodel.AbstractViewModel
import color.Color2
import java.time.DayOfWeek
import temporal.DateValue

abstract class RestaurantBookingContract : AbstractViewModel<RestaurantBookingContract.Output, RestaurantBookingContract.BookingEvent, RestaurantBookingContract.Action>() {
    data class Output(
        val restaurantInfo: BottomSheetProperties<BookingEvent>,
        val images: List<String>,
        val reservation: String?,
        val mealtimes: List<String>,
        val isAvailabilityLoading: Boolean,
        val headerNavigation: ToolbarProperties<BookingEvent>,
        val availability: List<AvailabilityColumn>?,
        val location: Location2?,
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
         * The selectionEvent is nullable, so a day can be shown without emitting any selection
         * event.
         */
        data class AvailabilityDay(
            val day: String,
            val date: String,
            val color: Color2,
            val label: String,
            val isEnabled: Boolean,
            val bookingText: String,
            val bookingTextColor: Color2,
            val discountPercentage: Int,
            val openingHours: String,
            val selectionEvent: BookingEvent?,
        )

        /**
         * NoSelection is a single shared instance, so it can be compared by identity.
         */
        sealed class BookingSelection {
            object NoSelection : BookingSelection()
            /**
             * The onClick is nullable, so a recommendation can be shown without a click event.
             */
            data class Recommendation(
                val title: String,
                val subtitle: String,
                val footer: Footer,
                val onClick: BookingEvent?,
            ) : BookingSelection() {
                data class Footer(
                    val value: String,
                    val color: Color2,
                )
            }
        }
    }

    sealed class BookingEvent(
        isLoading: Boolean,
    ) : AbstractEvent(isLoading) {
        object Close : BookingEvent(
            isLoading = false,
        )

        /**
         * Back and Retry are built with isLoading = true; Close and SelectSlot are built with
         * false.
         */
        object Back : BookingEvent(
            isLoading = true,
        )

        /**
         * The date may be null, while mealtime and day are always present.
         */
        data class SelectSlot(
            val mealtime: Restaurant.Mealtime,
            val day: DayOfWeek,
            val date: DateValue?,
        ) : BookingEvent(
            isLoading = false,
        )

        object Retry : BookingEvent(
            isLoading = true,
        )
    }

    /**
     * Only ShowBookRestaurant carries data. Dismiss and Refresh are single shared instances.
     */
    sealed class Action {
        data class ShowBookRestaurant(
            val id: Int,
            val selectedDayOfWeek: DayOfWeek,
            val selectedMealtime: Restaurant.Mealtime,
            val selectedDate: DateValue?,
        ) : Action()

        object Dismiss : Action()
        object Refresh : Action()
    }
}
