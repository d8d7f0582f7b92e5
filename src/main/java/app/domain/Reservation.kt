package app.domain

import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.Serializable

/**
 * A table reservation. Every field defaults to null, so the booking request (which sends only
 * restaurant, mealtime, date, discount, partySize and comment) and partial payloads decode.
 * date is the start in the restaurant's local time, startTime the same moment as an instant.
 * changes holds the status history, newest first.
 */
@Serializable
data class Reservation(
    val id: Int? = null,
    val restaurant: Restaurant? = null,
    val user: User? = null,
    val mealtime: Restaurant.Mealtime? = null,
    val date: LocalDateTime? = null,
    val startTime: Instant? = null,
    val partySize: Int? = null,
    val discount: Int? = null,
    val comment: String? = null,
    val status: Status? = null,
    val changes: List<Change>? = null,
) {
    /** Constants are serialized by name. */
    @Serializable
    enum class Status {
        REQUESTED,
        CONFIRMED,
        CANCELLED,
        NO_SHOW,
        UNKNOWN,
    }

    /**
     * What can be done with a reservation; roles are the statuses for which the action is offered.
     * The name is sent as the event path segment.
     */
    @Serializable
    enum class Action(val roles: List<Status>, val enabled: Boolean = true) {
        CANCEL(listOf(Status.REQUESTED, Status.CONFIRMED)),
        NO_SHOW(listOf(Status.CONFIRMED)),
        BOOK(listOf(Status.CANCELLED, Status.NO_SHOW)),
        CONFIRM(listOf(Status.REQUESTED)),
        DECLINE(listOf(Status.REQUESTED)),
    }

    /** One entry of the status history: who changed it, why, and when. */
    @Serializable
    data class Change(
        val status: Status? = null,
        val action: Action? = null,
        val by: Actor? = null,
        val reason: Reason? = null,
        val comment: String? = null,
        val createdAt: Instant,
    ) {
        @Serializable
        enum class Actor {
            USER,
            OWNER,
            ADMIN,
            SYSTEM,
            UNKNOWN,
        }

        @Serializable
        enum class Reason {
            CLOSED,
            HOLIDAYS,
            NO_TABLES_AVAILABLE,
            ACCOUNT_DELETED,
            OTHER,
            UNKNOWN,
        }
    }

    /** The body of an action request: who performs it, an optional message, and when. */
    @Serializable
    data class Event(
        val eventType: Change.Actor? = null,
        val message: String? = null,
        val at: Instant,
    )
}
