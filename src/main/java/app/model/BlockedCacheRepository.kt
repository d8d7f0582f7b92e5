package app.model

import api.RepositoryScope
import auth.AccessTokenClaims
import app.domain.ModelData
import app.domain.Offer
import app.helper.ModelHelper
import app.helper.createBlockedCache
import app.model2.AppModel
import cache.BlockedCache
import errors.ServerError
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.minutes

class BlockedCacheRepository(
    private val modelHelper: ModelHelper<ModelData, AccessTokenClaims, RepositoryScope, ServerError>,
    appModel: AppModel
) : OffersModel {
    /**
     * Reads through OffersAccessor and writes through OffersUpdater, so both must keep pointing at
     * ModelData.offers.
     */
    private val cache: BlockedCache<List<Offer>, ServerError> =
        createBlockedCache(
            model = appModel,
            maxAge = 5.minutes,
            keepDataForAtLeast = 1.hours,
            accessor = OffersAccessor,
            name = "offers",
            enableLogging = true,
        )

    /**
     * fetchOffers sits in a lambda, so it runs only when withBlockedCache calls it.
     */
    override fun observeBlockedCache(value: Boolean) =
        modelHelper.withBlockedCache(cache, value, { fetchOffers() }, OffersUpdater)
}
