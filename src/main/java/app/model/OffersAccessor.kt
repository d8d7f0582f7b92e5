/*
 * Exposes the offers slot of ModelData as a property reference.
 */
package app.model

import app.domain.ModelData
import app.domain.Offer
import cache.BlockedCacheData
import kotlin.reflect.KProperty1

internal val OffersAccessor: KProperty1<ModelData, BlockedCacheData<List<Offer>>?> = ModelData::offers
