/*
 * Property reference that reads organization invitations from ModelData.
 */
package app.model

import app.domain.ModelData

val OrganizationInvitationsProperty = ModelData::organizationInvitations
