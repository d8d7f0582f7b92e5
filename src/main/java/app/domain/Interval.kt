/*
 * Serializable choice of a month or year period, plus an UNKNOWN entry.
 */
package app.domain

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.renmedex.domain.Interval")
enum class Interval {
    MONTH,
    YEAR,
    UNKNOWN
}
