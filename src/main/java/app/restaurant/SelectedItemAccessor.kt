/*
 * Applies selector to the item at index; indexes outside items throw.
 */
package app.restaurant

class SelectedItemAccessor(private val selector: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    override operator fun invoke(index: Int) = selector(items[index])
}
