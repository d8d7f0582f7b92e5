/*
 * Returns a copy of ModelData whose user holds the updated cache data.
 */
package app.model

import app.domain.ModelData
import app.domain.User
import cache.BlockedCacheData

val updateModelData = { updatedData: BlockedCacheData<User>, modelData: ModelData ->
    modelData.copy(user = updatedData)
}
