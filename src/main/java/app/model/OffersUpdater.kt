/*
 * Writes a copy of updatedData, holding the same data, into a copy of ModelData as its offers.
 */
package app.model

import app.domain.ModelData
import app.domain.Offer
import cache.BlockedCacheData

internal object OffersUpdater : Function2<BlockedCacheData<List<Offer>>, ModelData, ModelData> {
    override fun invoke(updatedData: BlockedCacheData<List<Offer>>, modelData: ModelData): ModelData =
        modelData.copy(offers = updatedData.copy(data = updatedData.data))
}
