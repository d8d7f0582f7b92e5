/*
 * Property reference that reads organizations from ModelData.
 */
package app.model

import app.domain.ModelData

val OrganizationsProperty = ModelData::organizations
