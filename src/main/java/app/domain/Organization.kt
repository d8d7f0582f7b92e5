/*
 * Serializable record whose fields all default to null, so any of them may be omitted when
 * deserializing with kotlinx.serialization.
 */
package app.domain

import kotlinx.serialization.Serializable

@Serializable
data class Organization(
    val id: Int? = null,
    val name: String? = null,
    val logo: String? = null,
    val restaurants: List<Restaurant>? = null,
    val members: List<Member>? = null,
    val pendingInvitations: List<OrganizationInvitation>? = null
)
