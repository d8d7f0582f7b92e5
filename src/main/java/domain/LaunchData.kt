/*
 * Holds launch details about app versions and, in the nested Instants, the times of app events,
 * each serialized under a fixed name.
 */
package domain

import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.paoapps.fifi.domain.LaunchData")
data class LaunchData(
    val isFirstLaunch: Boolean = true,
    val previousAppVersion: String? = null,
    val currentAppVersion: String,
) {
    /**
     * Lets callers omit the current version, which is then set to an empty string.
     */
    constructor(previousAppVersion: String?, isFirstLaunch: Boolean) : this(isFirstLaunch, previousAppVersion, "")

    /**
     * firstLaunch defaults to the moment of construction, and the other instants stay null until
     * set.
     */
    @Serializable
    @SerialName("com.paoapps.fifi.domain.LaunchData.Instants")
    data class Instants(
        val firstLaunch: Instant = Clock.System.now(),
        val lastLaunch: Instant? = null,
        val registration: Instant? = null,
        val subscribe: Instant? = null,
        val booked: Instant? = null,
    )
}
