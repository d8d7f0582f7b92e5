package app.model

import app.domain.ModelData
import cache.BlockedCacheData

object RestaurantsUpdater : (BlockedCacheData<Any>, ModelData) -> ModelData  {
    override fun invoke(updatedData: BlockedCacheData<Any>, modelData: ModelData): ModelData {
        // Replaces the whole restaurants entry and keeps every other ModelData field.
        return modelData.copy(restaurants = updatedData)
    }
}
