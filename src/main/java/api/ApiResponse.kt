package api

import io.ktor.http.HttpStatusCode

/**
 * Outcome of one API call: a [SuccessResult] with the decoded data or an [ErrorResult] with the
 * server's error. Both carry the HTTP status code.
 */
sealed class ApiResponse<out T, out E> {
    abstract val code: Int
}

class SuccessResult<out T>(override val code: Int, val data: T) : ApiResponse<T, Nothing>()

class ErrorResult<out E>(
    override val code: Int,
    val message: String?,
    val cause: Throwable? = null,
    val error: E? = null,
) : ApiResponse<Nothing, E>() {
    companion object {
        fun of(status: HttpStatusCode): ErrorResult<Nothing> = ErrorResult(status.value, status.description)
    }
}
