/*
 * Comparator that orders comparables descending by swapping the compareTo arguments; reversed
 * hands back NaturalOrder.
 */
package app.order

import java.util.Comparator

object ReverseOrder : Comparator<Comparable<Any>> {
    override fun compare(a: Comparable<Any>, b: Comparable<Any>) = b.compareTo(a)
    override fun reversed(): Comparator<Comparable<Any>> = NaturalOrder
}
