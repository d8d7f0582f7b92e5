/*
 * Keeps the shared ModelData state in step with reservation calls to the server. Four blocked
 * caches, each bound to one ModelData property, back the observe functions. Those functions pass a
 * cache, the refresh flag, an API fetch and a merge step to modelHelper.withBlockedCache.
 * makeReservation and performAction call the API first, and only on a SuccessResult do they
 * rewrite the held ModelData through copy, patching the user's counter and the reservation lists
 * in place instead of fetching them again.
 */
package app.model

import api.ApiResponse
import api.SuccessResult
import app.domain.ModelData
import app.domain.Reservation
import app.domain.Reservation.Action as ActionType
import app.domain.User.Counter
import api.TimePeriod
import app.result.AsyncResult
import cache.BlockedCache
import errors.ServerError
import kotlinx.coroutines.flow.Flow
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.minutes

class ReservationsModelImpl(
    private val modelHelper: ModelHelper,
    private val store: AppDataStore,
) {
    /**
     * Each cache gets a name, a ModelData property and durations; only the upcoming cache is given
     * a second non-null duration, and the received-upcoming list has the shortest first duration.
     */
    private val upcomingReservations =
        createBlockedCache(1.hours, 4.hours, ModelData::upcomingReservations, "upcomingReservations")

    private val pastReservations =
        createBlockedCache(12.hours, null, property = ModelData::pastReservations, name = "pastReservations")

    private val upcomingReceivedReservations =
        createBlockedCache(5.minutes, null, property = ModelData::upcomingReceivedReservations, name = "upcomingReceivedReservations")
    private val pastReceivedReservations =
        createBlockedCache(12.hours, null, property = ModelData::pastReceivedReservations, name = "pastReceivedReservations")

    /**
     * The FUTURE list is merged into the state through ReplaceDataFunction, while observePast
     * writes its result with an inline copy.
     */
    fun observeUpcoming(refresh: Boolean): Flow<AsyncResult<List<Reservation>, ServerError>> =
        modelHelper.withBlockedCache(upcomingReservations, refresh, { api -> api.reservations.reservations(TimePeriod.FUTURE) }, ReplaceDataFunction)

    // Past reservations are stored in pastReservations, not upcomingReservations.
    fun observePast(refresh: Boolean): Flow<AsyncResult<List<Reservation>, ServerError>> =
        modelHelper.withBlockedCache(pastReservations, refresh, { api -> api.reservations.reservations(TimePeriod.PAST) }) { data, model -> model.copy(pastReservations = data) }

    suspend fun makeReservation(reservation: Reservation): ApiResponse<Reservation, ServerError> {
        val response = modelHelper.api.reservations.makeReservation(reservation)

        // A failed response leaves the state untouched and is returned as it is.
        if (response is SuccessResult) {
            val cacheRef = store.modelData
            // The ?.let leaves the state null when no ModelData is held yet, so nothing is patched
            // before the first load.
            cacheRef.value = cacheRef.value?.let {
                // The booked instant is set only when it is absent, so the first booking time is
                // kept. The counter's count goes up by one only when both the counter and its
                // count are non-null. The new reservation is appended and the list is re-sorted,
                // for example 10:00, 14:00 plus 12:00 gives 10:00, 12:00, 14:00. A null list
                // becomes a one-element list.
                it.copy(
                    appData = it.appData.copy(
                        instants = it.appData.instants.copy(
                            booked = it.appData.instants.booked
                                ?: Clock.System.now()
                        )
                    ),
                    user = it.user?.let { wrapper ->
                        wrapper.copy(
                            data = wrapper.data?.copy(
                                counter = wrapper.data?.counter?.let { counter ->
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
                        (it.upcomingReservations.data?.toMutableList()?.also { list ->
                            list.add(response.data)
                        } ?: listOf(response.data)).sortedWith(ReservationDateComparator())
                    )

                )
            }
        }

        return response
    }

    /** Orders reservations by date; a missing date falls back to a fixed instant. */
    class ReservationDateComparator : java.util.Comparator<Reservation> {
        override fun compare(p0: Reservation, p1: Reservation): Int {
            // A reservation without a startTime sorts before every dated one, and two undated ones
            // compare equal, so the stable sortedWith keeps their order.
            return (p0.startTime ?: Instant.DISTANT_PAST).compareTo(p1.startTime ?: Instant.DISTANT_PAST)
        }
    }

    suspend fun performAction(
        id: Int,
        actionType: ActionType,
        source: Reservation.Change.Actor?,
        comment: String?
    ): ApiResponse<Unit, ServerError> {
        // The action is sent as its enum constant name.
        val response =
            modelHelper.api.reservations.performAction(id, actionType.name, source, comment)

        if (response is SuccessResult) {
            val stateRef = modelHelper.modelData
            // The same change entry goes to both the booked and the received upcoming lists; the
            // past lists are not touched.
            stateRef.value = stateRef.value?.let { state ->
                state.copy(
                    user = if (actionType == ActionType.CANCEL) {
                        // Only CANCEL lowers the count by one, and only when the counter and count
                        // exist; the limit and resetAt are carried over unchanged.
                        state.user?.let { wrapper ->
                            wrapper.copy(
                                data = wrapper.data?.copy(
                                    counter = wrapper.data?.counter?.let { counter ->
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
                        // For any other action the user, and so the counter, stays as it was.
                        state.user
                    },
                    upcomingReservations = state.upcomingReservations.copy(
                        data = state.upcomingReservations.data?.addAction(
                            id,
                            actionType
                        )
                    ),
                    upcomingReceivedReservations = state.upcomingReceivedReservations.copy(
                        data = state.upcomingReceivedReservations.data?.addAction(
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
                // Every reservation whose id matches gets the entry. If none match, the content is
                // unchanged but a new list is still built.
                if (it.id == id) {
                    // A null changes list is treated as empty. The new change goes in at index 0,
                    // so the newest comes first, and its comment stays null even when one was sent
                    // to the server.
                    it.copy(
                        changes = (it.changes ?: listOf()).toMutableList().also { list ->
                            list.add(
                                0,
                                Reservation.Change(
                                    action = actionType,
                                    comment = null,
                                    createdAt = Clock.System.now()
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
