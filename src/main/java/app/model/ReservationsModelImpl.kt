package app.model

import api.ApiResponse
import api.SuccessResult
import app.domain.Reservation
import app.domain.Reservation.ActionRequest.ActionType
import app.domain.User.Counter
import app.helpers.ModelHelper
import app.helpers.createCache
import app.model2.AppModelImpl
import cache.BlockedCache
import errors.ServerError
import kotlinx.coroutines.flow.Flow
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.minutes

class ReservationsModelImpl(
    private val modelHelper: ModelHelper,
    private val store: AppModelImpl,
) : UpcomingPastSource {
    private val upcomingReservations =
        store.createCache(1.hours, 4.hours, UpcomingReservationsProperty, "upcomingReservations")

    private val pastReservations =
        store.createCache(12.hours, null, property = PastReservationsProperty, name = "pastReservations")

    private val upcomingReceivedReservations =
        store.createCache(5.minutes, null, property = UpcomingReceivedProperty, name = "upcomingReceivedReservations")
    private val pastReceivedReservations =
        store.createCache(12.hours, null, property = PastReceivedReservationsRef, name = "pastReceivedReservations")

    override fun observeUpcoming(refresh: Boolean): Flow<BlockedCache<List<Reservation>, ServerError>> =
        modelHelper.fetchFlow(upcomingReservations, refresh, UpcomingReservationsFunction(), ReplaceDataFunction)

    override fun observePast(refresh: Boolean): Flow<BlockedCache<List<Reservation>, ServerError>> =
        modelHelper.fetchFlow(pastReservations, refresh, PastReservationsCoroutine(), UpdateModelReservations)

    suspend fun makeReservation(reservation: Reservation): ApiResponse<Reservation, ServerError> {
        val response = modelHelper.api.reservations().createReservation(reservation)

        // Local state changes only after the server accepts the booking. A failed response is
        // returned as is, and every cached list stays as it was.
        if (response is SuccessResult) {
            val cacheRef = store.cacheRef()
            // A null cache value stays null, because there is nothing to patch yet.
            cacheRef.value = cacheRef.value?.let {
                // booked keeps its first value, so only the first successful booking records the
                // current time. A null count stays null instead of becoming 1. The new reservation
                // is appended and the whole list is sorted again by date; if there is no list yet,
                // it becomes the only entry.
                it.copy(
                    appData = it.appData.copy(
                        instants = it.appData.instants.copy(
                            booked = it.appData.instants.booked
                                ?: Clock.System.now()
                        )
                    ),
                    user = it.user?.let { wrapper ->
                        wrapper.copy(
                            value = wrapper.value?.copy(
                                counter = wrapper.value?.counter?.let { counter ->
                                    Counter(
                                        count = counter.count?.inc(),
                                        limit = counter.limit,
                                        resetAt = counter.resetAt
                                    )
                                }
                            )
                        )
                    },
                    upcomingReservations = it.upcomingReservations.copy(
                        (it.upcomingReservations.value?.toMutableList()?.also { list ->
                            list.add(response.value)
                        } ?: listOf(response.value)).sortedWith(ReservationDateComparator())
                    )

                )
            }
        }

        return response
    }

    /** Orders reservations by date; a missing date falls back to a fixed instant. */
    class ReservationDateComparator : java.util.Comparator<Reservation> {
        override fun compare(p0: Reservation, p1: Reservation): Int {
            // Two reservations without a date compare as equal. sortedWith is stable, so they keep
            // their previous relative order.
            return (p0.date ?: Instant.d).compareTo(p1.date ?: Instant.d)
        }
    }

    suspend fun performAction(
        id: Int,
        actionType: ActionType,
        source: Reservation.Action.Source,
        comment: String?
    ): ApiResponse<Unit, ServerError> {
        val response =
            modelHelper.api.reservations().performReservationAction(id, actionType.name, source, comment)

        // As with booking, the cached state is patched only after the server reports success.
        if (response is SuccessResult) {
            val stateRef = modelHelper.stateRef
            stateRef.value = stateRef.value?.let { state ->
                state.copy(
                    user = if (actionType == ActionType.CANCEL) {
                        state.user?.let { wrapper ->
                            wrapper.copy(
                                value = wrapper.value?.copy(
                                    counter = wrapper.value?.counter?.let { counter ->
                                        Counter(
                                            count = counter.count?.dec(),
                                            limit = counter.limit,
                                            resetAt = counter.resetAt
                                        )
                                    }
                                )
                            )
                        }
                    } else {
                        state.user
                    },
                    upcomingReservations = state.upcomingReservations.copy(
                        value = state.upcomingReservations.value?.addAction(
                            id,
                            actionType
                        )
                    ),
                    upcomingReceivedReservations = state.upcomingReceivedReservations.copy(
                        value = state.upcomingReceivedReservations.value?.addAction(
                            id,
                            actionType
                        )
                    )
                )
            }
        }

        return response
    }

    companion object {
        /** Prepends a new action entry to the reservation with the given id. */
        private fun List<Reservation>.addAction(id: Int, actionType: ActionType): List<Reservation> =
            map {
                if (it.id == id) {
                    // Inserting at index 0 keeps the newest action first, and a null action list
                    // counts as empty. The caller's comment goes to the server but is stored here
                    // as null.
                    it.copy(
                        actions = (it.actions ?: listOf()).toMutableList().also { list ->
                            list.add(
                                0,
                                Reservation.Action(
                                    actionType.type,
                                    comment = null,
                                    time = Clock.System.now()
                                )
                            )
                        }
                    )
                } else {
                    it
                }
            }
    }
}
