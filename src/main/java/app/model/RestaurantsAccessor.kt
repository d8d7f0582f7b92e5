/*
 * Property reference that reads the nullable cached restaurants list from a ModelData instance.
 */
package app.model

import app.domain.ModelData
import app.domain.Restaurant
import cache.BlockedCacheData
import kotlin.reflect.KProperty1

val RestaurantsAccessor: KProperty1<ModelData, BlockedCacheData<List<Restaurant>>?> =
    ModelData::restaurants
