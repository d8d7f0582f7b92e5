/*
 * Comparator that orders comparables ascending by compareTo; reversed hands back the ReverseOrder
 * object.
 */
package app.order

import java.util.Comparator

object NaturalOrder : Comparator<Comparable<Any>> {
    override fun compare(a: Comparable<Any>, b: Comparable<Any>) = a.compareTo(b)
    override fun reversed(): Comparator<Comparable<Any>> = ReverseOrder
}
