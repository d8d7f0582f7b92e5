package app.booking

import app.domain.Reservation
import app.ui.component.ToastProperties
import app.loading.LoadingState
import app.loading.ResultFactory
import app.reducer.Reducer
import api.ErrorResult
import api.SuccessResult
import ui.roundedrect.ToastToken

/**
 * Makes the reservation: the screen's next step becomes Finished with the reservation the server
 * returned, or an error toast shows.
 */
internal suspend fun BookRestaurantViewModel.doBookingSuspend(
    reservation: Reservation,
): Reducer.Result<BookingFlow.Signal, BookingFlow.Action>? {
    // Each write copies state.value as it is at that moment, so changes made while makeReservation
    // suspends are kept.
    viewState.value = viewState.value.copy(
        bookingLoadingState = LoadingState.Loading,
    )
    val result = bookingRepository
        .reservationCache
        .makeReservation(reservation = reservation)
    viewState.value = viewState.value.copy(
        bookingLoadingState = ResultFactory.from(result).toLoadingState(),
    )
    return when (result) {
        is SuccessResult -> {
            // On success, move to the Finished stage, carrying the reservation returned by the
            // repository.
            Reducer.Result.Dispatch(
                BookingFlow.Action.Next(
                    stage = BookingFlow.Stage.Finished(
                        reservation = result.data,
                    )
                ),
            )
        }
        is ErrorResult -> {
            // Log the failure and show an error toast via the reducer events
            val message = "🧨 reservation failed: ${result.message}"
            println(message)
            // The toast shows the raw error message, without the emoji prefix.
            Reducer.Result.Toast(
                ToastProperties(
                    message = result.message,
                    duration = 6.0,
                    token = ToastToken.ERROR
                )
            )
        }
    }
}
