/*
 * Serializable pairing of optional coordinates with an optional name, each null when missing.
 */
package app.domain

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.renmedex.domain.NamedLocation")
data class NamedLocation(
    val coordinates: Coordinates? = null,
    val name: String? = null
)
