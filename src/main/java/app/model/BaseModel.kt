package app.model

import api.RepositoryScope
import app.domain.AppData
import app.domain.ModelData
import config.BuildConfig
import domain.LaunchData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Holds the model data and the API of one environment. The API is created on first use, after the
 * subclass is fully constructed.
 */
abstract class BaseModel(
    protected val scope: CoroutineScope,
    val environment: ApiEnvironment
) {
    val modelData: MutableStateFlow<ModelData?> =
        MutableStateFlow(ModelData(AppData(LaunchData(currentAppVersion = BuildConfig.VERSION_NAME))))

    val apiFlow: StateFlow<RepositoryScope> by lazy { MutableStateFlow(createApi(environment, BuildConfig.VERSION_NAME)) }

    val modelHelper: ModelHelper by lazy { ModelHelper(apiFlow, modelData) }

    abstract fun createApi(environment: ApiEnvironment, appVersion: String): RepositoryScope
}

/** A cache of one ModelData entry; see [cache.BlockedCache]. */
fun <T> createBlockedCache(
    maxAge: kotlin.time.Duration,
    keepDataForAtLeast: kotlin.time.Duration?,
    property: kotlin.reflect.KProperty1<ModelData, cache.BlockedCacheData<T>?>,
    name: String,
    enableLogging: Boolean = false
): cache.BlockedCache<T> = cache.BlockedCache(maxAge, keepDataForAtLeast, property, name, enableLogging)
