/*
 * Holds a date filter's current value, optional inclusive bounds and the event raised on change.
 * The id defaults to filter-date, and toString labels the object Properties.
 */
package app.textfield

import kotlinx.datetime.LocalDate

data class DateFilterProperties<Event>(
    val id: String = "filter-date",
    val value: LocalDate,
    val minimumDateInclusive: LocalDate?,
    val maximumDateInclusive: LocalDate?,
    val valueChanged: Event
) {
    override fun toString(): String =
        "Properties(id=$id, value=$value, minimumDateInclusive=$minimumDateInclusive, " +
            "maximumDateInclusive=$maximumDateInclusive, valueChanged=$valueChanged)"
}
