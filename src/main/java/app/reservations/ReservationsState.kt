/*
 * Declares the contract of a reservations view model: what it outputs and what events it takes,
 * with no behavior of its own. Output pairs a content state with an optional error, so an error
 * can appear over either content state. Content is an empty message or a list of rows plus an
 * optional active reservation. Each reservation row has a TooltipProperties typed on this class's
 * Event. Its options button therefore feeds ShowOptions or ReservationEvent back into the same
 * view model.
 */
package app.reservations

import app.buttonstyle.TooltipProperties
import app.domain.Address
import app.domain.Location
import app.domain.Reservation
import app.color.ThemeColor
import app.textfield.NamedItem
import app.viewmodel.AbstractViewModel
import app.viewmodel.ViewModelEvent
import kotlinx.datetime.Instant
import app.ui.ImageItem

abstract class ReservationsState : AbstractViewModel<ReservationsState.Output, ReservationsState.Event, Unit>() {
    data class Output(
        val state: ContentState,
        val error: String?
    ) {
        /**
         * This class is abstract, not sealed, so a when over it needs an else branch. Empty and
         * Items are its two subclasses here.
         */
        abstract class ContentState {
            data class Empty(
                val title: String,
                val button: String? = null
            ) : ContentState()

            /**
             * activeReservation may be null while items is non-empty, or the other way round.
             */
            data class Items(
                val items: List<ReservationItem>,
                val activeReservation: ActiveReservation?,
            ) : ContentState()
        }

        /**
         * Every field except id, image and imageFooter is a non-null display value.
         */
        data class ActiveReservation(
            val id: Int,
            val timeTitle: String,
            val title: String,
            val image: String?,
            val imagePlaceholder: NamedItem,
            val imageFooter: String?,
            val reservationNumber: String,
            val date: String,
            val time: String,
            val numberOfPeople: String,
            val name: String,
            val email: String,
            val link: Link
        ) {

            data class Link(
                val title: String,
                val url: String,
            )
        }

        abstract class ReservationItem {
            /**
             * Keeps a raw Instant and a nullable Address instead of formatted strings.
             */
            data class CalendarEventInfo(
                val title: String,
                val date: Instant,
                val address: Address?
            )

            /**
             * Inside ReservationsState this name shadows the imported domain Reservation only
             * where the nested class is in scope.
             */
            data class Reservation(
                val id: Int,
                val weekDay: String,
                val day: String,
                val month: String,
                val discount: String?,
                val numberOfPeople: String,
                val time: String,
                val imageUrl: String?,
                val restaurant: String,
                val address: String,
                val status: Status?,
                val optionsButton: TooltipProperties<ReservationsState.Event>,
                val calendarEventInfo: CalendarEventInfo,
                val location: Location
            ) : ReservationItem()

            /**
             * Unlike Reservation, where status is nullable, this status is required.
             */
            data class ReservationStatus(
                val id: Int,
                val title: String,
                val status: Status
            ) : ReservationItem()

            /**
             * Not a ReservationItem itself. It is shared by Reservation and ReservationStatus
             * rows.
             */
            data class Status(
                val title: String,
                val titleColor: ThemeColor,
                val subtitle: String,
                val footer: Footer?
            ) {

                data class Footer(
                    val reason: String?,
                    val comment: String?
                )
            }
        }
    }

    abstract class Event : ViewModelEvent(false) {
        data class ShowOptions(val reservationId: Int) : Event()

        data class ReservationEvent(
            val reservationId: Int,
            val event: Reservation.Action,
        ) : Event()
    }
}
