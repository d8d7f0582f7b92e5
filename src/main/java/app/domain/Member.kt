/*
 * Serializable record of a user's role and restaurants; all fields optional, role defaulting to
 * UNKNOWN.
 */
package app.domain

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.renmedex.domain.Member")
data class Member(
    val id: Int? = null,
    val user: User? = null,
    val role: OrganizationRole? = OrganizationRole.UNKNOWN,
    val restaurants: List<Restaurant>? = null
)
