/*
 * Merges freshly cached info into ModelData, replacing its info field with a copy of the updated
 * cache entry.
 */
package app.model

import app.domain.ModelData
import app.domain.Info
import cache.BlockedCacheData

object InfoUpdater : (BlockedCacheData<Info>, ModelData) -> ModelData {
    override fun invoke(updatedData: BlockedCacheData<Info>, modelData: ModelData): ModelData {
        return modelData.copy(info = updatedData.copy(data = updatedData.data))
    }
}
