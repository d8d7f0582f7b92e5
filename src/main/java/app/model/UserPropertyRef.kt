/*
 * Property reference to ModelData's user, usable as a getter on any ModelData.
 */
package app.model

import app.domain.ModelData

val userPropertyRef = ModelData::user
