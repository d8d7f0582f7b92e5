package app.result

import app.loading.LoadingState
import errors.ServerError

/**
 * State of an asynchronously loaded value: nothing yet, loading (optionally with older data),
 * loaded, or failed (optionally with older data).
 */
sealed class AsyncResult<out T, out E> {
    abstract val data: T?

    class EmptyResult<out T> : AsyncResult<T, Nothing>() {
        override val data: T? get() = null
        override fun equals(other: Any?) = other is EmptyResult<*>
        override fun hashCode() = 0
        override fun toString() = "EmptyResult"
    }

    data class LoadingResult<out T>(override val data: T? = null, val timestamp: Long? = null) : AsyncResult<T, Nothing>()

    data class Success<out T>(override val data: T) : AsyncResult<T, Nothing>()

    data class Error<out T, out E>(val error: E, override val data: T? = null, val metadata: Any? = null) : AsyncResult<T, E>()

    fun getOrNull(): T? = data

    /** Maps the data, keeping the state. */
    fun <R> map(transform: (T) -> R): AsyncResult<R, E> = when (this) {
        is EmptyResult -> EmptyResult()
        is LoadingResult -> LoadingResult(data?.let(transform), timestamp)
        is Success -> Success(transform(data))
        is Error -> Error(error, data?.let(transform), metadata)
    }

    /** Loading while loading, Error with the server's message on failure, else Idle. */
    val loadingState: LoadingState
        get() = when (this) {
            is LoadingResult -> LoadingState.Loading
            is Error -> LoadingState.Error((error as? ServerError)?.message ?: "")
            else -> LoadingState.Idle
        }
}
