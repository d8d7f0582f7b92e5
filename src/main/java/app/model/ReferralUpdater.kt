/*
 * Returns a copy of ModelData whose referral field is replaced by the given cache data.
 */
package app.model

import app.domain.ModelData
import app.domain.Referral
import cache.BlockedCacheData

internal object ReferralUpdater : Function2<BlockedCacheData<Referral>, ModelData, ModelData> {
    override fun invoke(updatedData: BlockedCacheData<Referral>, modelData: ModelData): ModelData =
        modelData.copy(referral = updatedData)
}
