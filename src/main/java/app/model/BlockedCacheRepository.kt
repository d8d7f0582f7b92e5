package app.model

import app.domain.ModelData
import app.domain.Offer
import cache.BlockedCache
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.minutes

class BlockedCacheRepository(
    private val modelHelper: ModelHelper
) {
    /**
     * Reads through OffersAccessor and writes through OffersUpdater, so both must keep pointing at
     * ModelData.offers.
     */
    private val cache: BlockedCache<List<Offer>> =
        createBlockedCache(
            maxAge = 5.minutes,
            keepDataForAtLeast = 1.hours,
            property = OffersAccessor,
            name = "offers",
            enableLogging = true,
        )

    /**
     * The fetch sits in a lambda, so it runs only when withBlockedCache calls it.
     */
    fun observeOffers(refresh: Boolean) =
        modelHelper.withBlockedCache(cache, refresh, { api -> api.offers.offers() }, OffersUpdater)
}
