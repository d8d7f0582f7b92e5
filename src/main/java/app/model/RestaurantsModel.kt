package app.model

import api.RepositoryScope
import api.RestaurantsApi
import app.domain.ModelData
import app.model2.AppModelImpl
import auth.AccessTokenClaims
import errors.ServerError
import flows.toOutcome
import helpers.CacheFactory
import helpers.ModelHelper
import kotlin.time.Duration.Companion.hours

class RestaurantsModel(
    private val modelHelper: ModelHelper<ModelData, AccessTokenClaims, RepositoryScope, ServerError>,
    appModel: AppModelImpl,
) : RestaurantsRepository {

    /**
     * Entries expire after one hour but remain usable as stale data for twelve.
     */
    private val restaurantCache = CacheFactory.create(appModel,
        expiration = 1.hours,
        stale = 12.hours,
        accessor = RestaurantsAccessor.instance,
        name = "restaurants")

    override fun observeRestaurants(refresh: Boolean) = modelHelper.cachedFlow(restaurantCache, refresh,
        RestaurantsFetchLambda(null),
        RestaurantsUpdater.instance)

    /**
     * These calls go straight to the API and never update restaurantCache.
     */
    suspend fun getRestaurantsFor(modifiedAfter: String?) = modelHelper.api.restaurantsApi().restaurants(modifiedAfter)
    suspend fun searchRestaurants(searchParameters: RestaurantsApi.SearchParameters) = modelHelper.api.restaurantsApi().search(searchParameters)
    /**
     * This also bypasses the cache, and the result is wrapped as an outcome flow.
     */
    fun restaurantFlow(restaurantID: Int) = modelHelper.flowWithApi { modelHelper.api.restaurantsApi().restaurant(restaurantID) }.toOutcome()
}
