/*
 * Serializable kinds of date; knownValues keeps declaration order, so it yields CLOSED then
 * NO_DISCOUNT.
 */
package app.domain

import kotlinx.serialization.Serializable

@Serializable
enum class DateType {
    CLOSED,
    NO_DISCOUNT,
    UNKNOWN;

    companion object {
        /** Every date type except [UNKNOWN]. */
        val knownValues: List<DateType> = values().filter { it != UNKNOWN }
    }
}
