/*
 * Shared singleton callback that does nothing when invoked.
 */
package app.restaurant.booking

object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
