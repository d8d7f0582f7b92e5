/*
 * Serializable organization invitation; every field has a default, so an absent role decodes as
 * UNKNOWN rather than null.
 */
package app.domain

import kotlinx.serialization.Serializable

@Serializable
data class OrganizationInvitation(
  val id: Int? = null,
  val organization: Organization? = null,
  val email: String? = null,
  val phone: String? = null,
  val name: String? = null,
  val role: OrganizationRole? = OrganizationRole.UNKNOWN,
  val restaurants: List<Restaurant>? = null,
)
