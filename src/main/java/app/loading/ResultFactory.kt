package app.loading

import api.ApiResponse
import api.ErrorResult
import api.SuccessResult
import errors.ServerError

/**
 * Turns the response of a finished API call into the state a loading indicator shows.
 */
object ResultFactory {
    fun from(response: ApiResponse<*, *>): Outcome = Outcome(response)

    class Outcome(private val response: ApiResponse<*, *>) {
        /** Idle after a success; Error with the server's message (else the response's) after a failure. */
        fun toLoadingState(): LoadingState = when (response) {
            is SuccessResult -> LoadingState.Idle
            is ErrorResult -> LoadingState.Error((response.error as? ServerError)?.message ?: response.message ?: "")
        }
    }
}
