/*
 * Exposes the referral slot of ModelData as a non-null property reference.
 */
package app.model

import app.domain.ModelData
import app.domain.Referral
import cache.BlockedCacheData
import kotlin.reflect.KProperty1

internal val ReferralAccessor: KProperty1<ModelData, BlockedCacheData<Referral>> = ModelData::referral
