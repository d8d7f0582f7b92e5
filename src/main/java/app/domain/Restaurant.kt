/*
 * Holds a restaurant's profile, schedule, table and discount data as kotlinx-serializable classes.
 * Nearly every property is nullable with a default, so payloads that omit keys still decode.
 * Nested types, several keyed by Mealtime, describe weekday discounts, table availability, hours
 * and closed dates. The zone stays a raw string until timeZone parses it.
 */
package app.domain

import java.time.DayOfWeek
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalTime
import kotlinx.datetime.TimeZone
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Restaurant(
    val id: Int? = null,
    val organizationId: Int? = null,
    val name: String = "",
    val details: String? = null,
    val localizedDetails: Map<String, String>? = null,
    val email: String? = null,
    val phone: String? = null,
    val status: Status? = null,
    val images: List<String>? = null,
    val priceCategory: Int? = null,
    val cuisines: List<String>? = null,
    val categories: List<String>? = null,
    val menu: String? = null,
    val owner: Int? = null,
    val days: List<Day>? = null,
    val availableTables: List<TablesDate>? = null,
    val tables: List<TablesDay>? = null,
    val hours: List<MealtimeHours>? = null,
    val openingHours: List<OpeningHours>? = null,
    val specialDates: List<ClosedDate>? = null,
    val mealtimes: List<Mealtime>? = null,
    val address: Address? = null,
    @SerialName("timeZone") val timeZoneString: String? = null,
    val promotionMinPeople: Int? = null,
    val promotionMaxPeople: Int? = null,
    val order: Int? = null,
    val notificationEmails: List<EmailAddress>? = null,
    val autoAcceptMinutes: Int? = null,
    val vegOptions: VegOptions? = null,
) {
    // Parses the zone id; an invalid id raises IllegalTimeZoneException.
    val timeZone: TimeZone?
        get() {
            // A null timeZoneString gives null, and the string is parsed again on every read
            // rather than cached.
            return timeZoneString?.let { TimeZone.of(it) }
        }

    @Serializable
    data class Day(
        val day: String,
        val discounts: Map<Mealtime, Int>,
    ) {
        /**
         * Stores the enum name as the day, so DayOfWeek.FRIDAY becomes "FRIDAY", the same string
         * form the primary constructor takes.
         */
        constructor(dayOfWeek: DayOfWeek, discounts: Map<Mealtime, Int>) : this(dayOfWeek.name, discounts)
    }

    @Serializable
    data class Tables(
        val discount: Int,
        val availableTables: Int,
    )

    @Serializable
    data class TablesDate(
        val date: LocalDate,
        val tables: Map<Mealtime, Tables>,
    )

    @Serializable
    data class TablesDay(
        val day: String,
        val tables: Map<Mealtime, Tables>,
    )

    /**
     * A missing mealtime key decodes as UNKNOWN, while startTime and endTime have no default and
     * must be present.
     */
    @Serializable
    data class MealtimeHours(
        val mealtime: Mealtime = Mealtime.UNKNOWN,
        val startTime: LocalTime,
        val endTime: LocalTime,
    )

    @Serializable
    data class OpeningHours(
        val day: String,
        val startTime: LocalTime,
        val endTime: LocalTime,
    )

    /**
     * Every field has a default, so an empty object decodes to a closed date with a null date and
     * type UNKNOWN.
     */
    @Serializable
    data class ClosedDate(
        val date: LocalDate? = null,
        val repeatYearly: Boolean? = null,
        val type: DateType = DateType.UNKNOWN,
    )

    enum class Mealtime {
        BREAKFAST, LUNCH, DINNER, UNKNOWN;
    }

    @Serializable
    enum class Status {
        ACTIVE, INACTIVE, BLOCKED, UNKNOWN;
    }

    enum class VegOptions {
        VEGAN_FRIENDLY,
        VEGETARIAN_FRIENDLY,
    }
}
