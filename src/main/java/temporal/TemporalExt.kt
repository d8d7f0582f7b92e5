package temporal

import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone

/** The instant cut down to a whole multiple of unit since the epoch, e.g. the start of its minute. */
fun Instant.truncatedTo(unit: DateTimeUnit.TimeBased): Instant {
    val unitMillis = unit.duration.inWholeMilliseconds
    return Instant.fromEpochMilliseconds(Math.floorDiv(toEpochMilliseconds(), unitMillis) * unitMillis)
}

/** The device's current time zone. */
fun localTimeZone(): TimeZone = TimeZone.currentSystemDefault()
