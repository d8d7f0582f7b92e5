package app.model

import app.domain.ModelData
import app.domain.User
import cache.DataWrapper

/**
 * Replaces only the user field. All other ModelData fields are kept.
 */
val updateModelData = { updatedData: DataWrapper<User>, modelData: ModelData ->
    modelData.copy(user = updatedData)
}
