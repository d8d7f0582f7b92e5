/*
 * Function object that calls the wrapped callback if present, otherwise does nothing.
 */
package app.buttonstyle

class NullableCallback(val callback: (() -> Unit)?) : (() -> Unit) {
    override fun invoke() { callback?.invoke() }
}
