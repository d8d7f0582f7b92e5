/*
 * Serializable usage data holding the latest search Coordinates, null when none is set.
 */
package app.domain

import kotlinx.serialization.Serializable

@Serializable
data class UsageInfo(
    val latestSearchCoordinates: Coordinates? = null,
)
