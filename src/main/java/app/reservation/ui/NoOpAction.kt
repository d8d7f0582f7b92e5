package app.reservation.ui

// No-op implementations for default parameters
object NoOpAction : (Any?) -> Unit {
    /**
     * Taking Any? lets this be the default for any action type.
     */
    override operator fun invoke(action: Any?) {
        // No operation
    }
}
