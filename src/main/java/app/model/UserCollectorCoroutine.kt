/*
 * Loads the current user through this scope's users API.
 */
package app.model

import api.RepositoryScope
import app.domain.ModelData

suspend fun RepositoryScope.userCollector(modelData: ModelData) = users.getUser()
