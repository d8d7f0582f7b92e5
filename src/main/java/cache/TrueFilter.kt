/*
 * A predicate that accepts every value, null included.
 */
package cache

object TrueFilter : (Any?) -> Boolean {
    override fun invoke(t: Any?): Boolean {
        return true
    }
}
