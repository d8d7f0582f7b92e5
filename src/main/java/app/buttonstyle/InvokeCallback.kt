/*
 * Function object that forwards each invocation to the wrapped callback.
 */
package app.buttonstyle

class InvokeCallback(val callback: () -> Unit) : (() -> Unit) {
    override fun invoke() {
        callback.invoke()
    }
}
