package app.model

import app.domain.ModelData
import com.paoapps.fifi.domain.cache.BlockedCacheData
import kotlin.reflect.KProperty1

/**
 * Read side of the referral block; ReferralUpdater writes the same field.
 */
internal val ReferralAccessor: KProperty1<ModelData, BlockedCacheData> = ModelData::referral
