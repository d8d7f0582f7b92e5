package app.loading

/**
 * Progress of a user-started operation (a button press, an upload): nothing running, running,
 * or failed with a message.
 */
sealed class LoadingState {
    object Idle : LoadingState()
    object Loading : LoadingState()
    data class Error(val message: String) : LoadingState()

    val isLoading: Boolean get() = this is Loading

    val isEnabled: Boolean get() = !isLoading

    val errorMessage: String? get() = (this as? Error)?.message
}
