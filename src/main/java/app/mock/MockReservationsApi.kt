package app.mock

import api.ReservationsApi
import app.api.ApiResponse
import app.api.ErrorResult
import app.api.SuccessResult
import app.util2.Helpers
import errors.ServerError
import filters.ReservationFilter
import ik.v_2
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.seconds
import app.domain.Reservation
import temporal.CalendarDate

class MockReservationsApi(private val store: MockStore) : ReservationsApi {

  override suspend fun updateReservation(
    reservation: Reservation
  ): ApiResponse<Reservation, ServerError> {
    // The returned copy always has id 1, and the store is not updated.
    return SuccessResult(200, reservation.copy(id = 1))
  }

  override suspend fun listReservations(filter: ReservationFilter): ApiResponse<List<Reservation>, ServerError> {
    // Reference time that splits upcoming from past.
    val now = CalendarDate(Helpers.currentInstant("systemUTC().instant()"))
    val p: List<Reservation> = when (filter) {
      // A reservation dated exactly now counts as upcoming. UPCOMING and PAST together cover every
      // reservation. A null date throws here.
      ReservationFilter.UPCOMING -> store.reservations.filter { it.date!! >= now }
      ReservationFilter.PAST -> store.reservations.filter { it.date!! < now }
      else -> store.reservations
    }
    return SuccessResult(200, p)
  }

  override suspend fun performAction(
    id: Int,
    actionName: String,
    request: Reservation.Update.Action,
    note: String
  ): ApiResponse<Unit, ServerError> {
    delay(2.seconds)
    // An unknown id fails with v_2.j before the store changes. A found reservation gets a single
    // update replacing earlier ones and moves to the end of the list. Role-style valueOf on
    // actionName throws for a name that is not a Status.
    val reservation = store.reservations.firstOrNull { it.id == id } ?: return ErrorResult.fromCode(v_2.j)
    // Replace the reservation with a copy that records the chosen action
    store.reservations = store.reservations - reservation + reservation.copy(
      updates = listOf(
        Reservation.Update(
          status = Reservation.Choice.Status.valueOf(actionName).value,
          action = request,
          note = note,
          updatedAt = CalendarDate(Helpers.currentInstant("systemUTC().instant()"))
        )
      )
    )
    return SuccessResult(200, Unit)
  }
}
