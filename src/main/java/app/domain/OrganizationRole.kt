/*
 * Serializable organization roles; UNKNOWN is the default role in invitations.
 */
package app.domain

import kotlinx.serialization.Serializable

@Serializable
enum class OrganizationRole {
  ACCOUNT_MANAGER,
  OWNER,
  MANAGER,
  STAFF,
  UNKNOWN,
}
