package app.model

import app.domain.ModelData
import cache.BlockedCacheData
import kotlin.reflect.KProperty1

/**
 * Property reference to ModelData.manageRestaurants. Reading it may give null.
 */
val ManageRestaurantsAccessor: KProperty1<ModelData, BlockedCacheData<Any>?> =
    ModelData::manageRestaurants
