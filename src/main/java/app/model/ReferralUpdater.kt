package app.model

import app.domain.ModelData
import com.paoapps.fifi.domain.cache.BlockedCacheData

/**
 * Replaces only the referral field; every other ModelData field stays as it is.
 */
internal object ReferralUpdater : Function2<BlockedCacheData, ModelData, ModelData> {
    override fun invoke(updatedData: BlockedCacheData, modelData: ModelData): ModelData =
        modelData.copy(referral = updatedData)
}
