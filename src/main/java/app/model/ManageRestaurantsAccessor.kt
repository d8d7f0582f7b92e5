/*
 * Property reference that reads the nullable cached manageRestaurants list out of a ModelData
 * instance.
 */
package app.model

import app.domain.ModelData
import app.domain.Restaurant
import cache.BlockedCacheData
import kotlin.reflect.KProperty1

val ManageRestaurantsAccessor: KProperty1<ModelData, BlockedCacheData<List<Restaurant>>?> =
    ModelData::manageRestaurants
