package app.textfield

import temporal.DateValue

/**
 * Both date bounds are inclusive and may be null. The id defaults to "filter-date" for every
 * instance.
 */
data class DateFilterProperties<Event>(
    val id: String = "filter-date",
    val value: DateValue,
    val minimumDateInclusive: DateValue?,
    val maximumDateInclusive: DateValue?,
    val valueChanged: Event
) {
    override fun toString(): String =
        "Properties(id=$id, value=$value, minimumDateInclusive=$minimumDateInclusive, " +
            "maximumDateInclusive=$maximumDateInclusive, valueChanged=$valueChanged)"
}
