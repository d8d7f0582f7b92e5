/*
 * Wraps a no-argument callback in a function object that calls it when invoked.
 */
package app.notice

class InvokeCallback(val callback: () -> Unit) : () -> Unit {
  override fun invoke() {
    callback()
  }
}
