/*
 * Serializable latitude and longitude pair with a no-argument constructor.
 */
package app.domain

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.renmedex.domain.Location")
data class Location(
    val latitude: Double,
    val longitude: Double
) {
    /**
     * Sets both coordinates to 0.0.
     */
    constructor() : this(0.0, 0.0)
}
