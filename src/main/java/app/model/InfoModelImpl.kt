package app.model

import api.RepositoryScope
import app.domain.ModelData
import app.model2.AppModelImpl
import auth.AccessTokenClaims
import errors.ServerError
import helper.ModelHelper
import helper.createBlockedCache
import kotlin.time.Duration.Companion.days

class InfoModelImpl(
    private val modelHelper: ModelHelper<ModelData, AccessTokenClaims, RepositoryScope, ServerError>,
    appModel: AppModelImpl
) : InfoModel {

    /**
     * Info entries expire after one day and are read from ModelData.info.
     */
    private val infoCache = createBlockedCache(
        appModel,
        1.days,
        null,
        ModelData::info,
        "info",
        true
    )
    /**
     * The refresh flag is passed on as expire. The fetch ignores the model data and only calls the
     * info repository.
     */
    override fun observe(refresh: Boolean) = modelHelper.cached(
        cache = infoCache,
        expire = refresh,
        fetch = { repos, _ -> repos.infoRepository().fetch()},
        updater = InfoUpdater
    )
}
