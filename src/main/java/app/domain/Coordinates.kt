/*
 * Holds a serializable latitude and longitude, which it prints at four decimals, compares per
 * axis, or rescales.
 */
package app.domain

import domain.DecimalAmount
import kotlinx.serialization.Serializable

@Serializable
data class Coordinates(
    val latitude: DecimalAmount,
    val longitude: DecimalAmount,
) {
    fun formatCoordinates(): String =
        latitude.withScale(4).format(".") + ", " + longitude.withScale(4).format(".")

    /**
     * Nearby only when both axis differences are strictly below DecimalAmount(5, 3).
     */
    fun isNearby(other: Coordinates) =
        (latitude - other.latitude).abs() < DecimalAmount(5, 3) &&
                (longitude - other.longitude).abs() < DecimalAmount(5, 3)

    fun roundTo(scale: Int) = Coordinates(
        latitude = latitude.withScale(scale),
        longitude = longitude.withScale(scale),
    )
}
