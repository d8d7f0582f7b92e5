/*
 * Selector that ignores its argument and always returns null.
 */
package app.restaurant

object NullItemKeySelector : (Any?) -> Any? {
    override fun invoke(it: Any?) = null
}
