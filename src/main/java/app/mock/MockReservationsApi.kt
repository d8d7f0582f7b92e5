package app.mock

import kotlinx.datetime.Clock
import api.ReservationsApi
import api.ApiResponse
import api.ErrorResult
import api.SuccessResult
import api.TimePeriod
import errors.ServerError
import io.ktor.http.HttpStatusCode
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.seconds
import app.domain.Reservation
import kotlinx.datetime.toInstant
import kotlinx.datetime.toDeprecatedInstant

class MockReservationsApi(private val store: MockData) : ReservationsApi {

  override suspend fun makeReservation(
    reservation: Reservation
  ): ApiResponse<Reservation, ServerError> {
    // The store keeps it, requested, under the next id, so it shows in the reservations tab.
    val made = reservation.copy(
      id = (store.reservations.mapNotNull { it.id }.maxOrNull() ?: 0) + 1,
      startTime = reservation.date?.let { date -> reservation.restaurant?.timeZone?.let { date.toInstant(it).toDeprecatedInstant() } },
      status = Reservation.Status.REQUESTED,
      changes = listOf(Reservation.Change(Reservation.Status.REQUESTED, by = Reservation.Change.Actor.USER, createdAt = Clock.System.now()))
    )
    store.reservations = store.reservations + made
    return SuccessResult(200, made)
  }

  override suspend fun reservations(timePeriod: TimePeriod?): ApiResponse<List<Reservation>, ServerError> {
    // Reference time that splits upcoming from past.
    val now = Clock.System.now()
    val p: List<Reservation> = when (timePeriod) {
      // A reservation starting exactly now counts as upcoming. FUTURE and PAST together cover every
      // reservation. A null start time throws here.
      TimePeriod.FUTURE -> store.reservations.filter { it.startTime!! >= now }
      TimePeriod.PAST -> store.reservations.filter { it.startTime!! < now }
      else -> store.reservations
    }
    return SuccessResult(200, p)
  }

  override suspend fun performAction(
    id: Int,
    eventName: String,
    eventType: Reservation.Change.Actor?,
    message: String?
  ): ApiResponse<Unit, ServerError> {
    delay(2.seconds)
    // An unknown id fails with NotFound before the store changes. A found reservation gets a single
    // change replacing earlier ones and moves to the end of the list. valueOf on eventName throws
    // for a name that is not an Action.
    val reservation = store.reservations.firstOrNull { it.id == id } ?: return ErrorResult.of(HttpStatusCode.NotFound)
    // Replace the reservation with a copy that takes the action's status (as the Local stand-in
    // server does) and records the action, made by the signed-in user unless the event names
    // another actor
    val action = Reservation.Action.valueOf(eventName)
    val status = when (action) {
      Reservation.Action.CANCEL, Reservation.Action.DECLINE -> Reservation.Status.CANCELLED
      Reservation.Action.NO_SHOW -> Reservation.Status.NO_SHOW
      Reservation.Action.CONFIRM -> Reservation.Status.CONFIRMED
      Reservation.Action.BOOK -> Reservation.Status.REQUESTED
    }
    store.reservations = store.reservations - reservation + reservation.copy(
      status = status,
      changes = listOf(
        Reservation.Change(
          status = status,
          action = action,
          by = eventType ?: Reservation.Change.Actor.USER,
          comment = message,
          createdAt = Clock.System.now()
        )
      )
    )
    return SuccessResult(200, Unit)
  }
}
