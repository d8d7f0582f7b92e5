/*
 * Provides a callback runner whose invoke ignores the callback entirely.
 */
package app.restaurant

object NoopCallbackInvoker : ((Boolean) -> Unit) -> Unit {
    override fun invoke(p1: (Boolean) -> Unit) {}
}
