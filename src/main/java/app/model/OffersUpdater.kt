package app.model

import app.domain.ModelData
import com.paoapps.fifi.domain.cache.BlockedCacheData

/**
 * Stores the updated block as offers; other ModelData fields stay unchanged.
 */
internal object OffersUpdater : Function2<BlockedCacheData, ModelData, ModelData> {
    override fun invoke(updatedData: BlockedCacheData, modelData: ModelData): ModelData =
        modelData.copy(offers = updatedData.copy(data = updatedData.data))
}
