/*
 * Replaces the restaurants cache entry in ModelData with the updated one as a whole, leaving every
 * other field as it was.
 */
package app.model

import app.domain.ModelData
import app.domain.Restaurant
import cache.BlockedCacheData

object RestaurantsUpdater : (BlockedCacheData<List<Restaurant>>, ModelData) -> ModelData  {
    override fun invoke(updatedData: BlockedCacheData<List<Restaurant>>, modelData: ModelData): ModelData {
        return modelData.copy(restaurants = updatedData)
    }
}
