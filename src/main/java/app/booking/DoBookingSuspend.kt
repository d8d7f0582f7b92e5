package app.booking

import app.domain.Reservation
import app.ui.component.ToastProperties
import loading.LoadingState
import loading.ResultFactory
import result.ErrorResult
import result.SuccessResult
import toast.ToastToken

internal suspend fun BookRestaurantViewModelImpl.doBookingSuspend(
    reservation: Reservation,
) {
    // Each write copies state.value as it is at that moment, so changes made while makeReservation
    // suspends are kept.
    state.value = state.value.copy(
        bookingLoadingState = LoadingState.Loading,
    )
    val result = bookingRepository
        .value
        .makeReservation(reservation = reservation)
    state.value = state.value.copy(
        bookingPending = ResultFactory.from(result).toLoadingState(),
    )
    when (result) {
        is SuccessResult -> {
            // On success, move to the Finished stage, carrying the reservation returned by the
            // repository.
            handleEvent(
                BookingFlow.Action.Next(
                    stage = BookingFlow.Stage.Finished(
                        reservation = result.value,
                    )
                ),
                null,
            )
        }
        is ErrorResult -> {
            // Log the failure and show an error toast via the reducer events
            val message = "🧨 reservation failed: ${result.message}"
            println(message)
            // The toast shows the raw error message, without the emoji prefix.
            reducer.events.emit(
                ToastProperties(
                    message = result.message,
                    duration = 6.0,
                    token = ToastToken.ERROR
                )
            )
        }
    }
}
