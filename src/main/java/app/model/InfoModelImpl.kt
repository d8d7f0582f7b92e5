/*
 * Serves the info part of ModelData through a blocked cache that the model helper fills and
 * merges.
 */
package app.model

import app.domain.ModelData
import errors.ServerError
import kotlin.time.Duration.Companion.days

class InfoModelImpl(
    private val modelHelper: ModelHelper
) {

    private val infoCache = createBlockedCache(
        1.days,
        null,
        ModelData::info,
        "info",
        true
    )
    /**
     * refresh is passed as forceRefresh, and fetched info is merged by InfoUpdater.
     */
    fun observe(refresh: Boolean) = modelHelper.withBlockedCache(
        cache = infoCache,
        forceRefresh = refresh,
        fetch = { repos -> repos.info.info() },
        updater = InfoUpdater
    )
}
