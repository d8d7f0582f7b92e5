/*
 * Callable that accepts any value, including null, and does nothing.
 */
package app.reservation.ui

object NoOpCallback : (Any?) -> Unit {
    override operator fun invoke(action: Any?) {
        // No operation
    }
}
