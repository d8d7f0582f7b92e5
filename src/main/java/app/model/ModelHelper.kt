package app.model

import api.ApiResponse
import api.ErrorResult
import api.RepositoryScope
import api.SuccessResult
import app.domain.ModelData
import app.result.AsyncResult
import cache.BlockedCache
import cache.BlockedCacheData
import errors.ServerError
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.withLock
import kotlinx.datetime.Clock

/**
 * Shared access of the sub-models to the current API and the model data, and the cached fetch
 * they all use.
 */
class ModelHelper(
    val apiFlow: StateFlow<RepositoryScope>,
    val modelData: MutableStateFlow<ModelData?>
) {
    /** The current API. */
    val api: RepositoryScope get() = apiFlow.value

    /**
     * Emits the cached entry and, when it is missing, expired or [forceRefresh] is set, fetches it
     * once under the cache's lock (Loading with the kept stale data first) and stores it through
     * [updater]. Afterwards it follows the entry in the model data.
     */
    fun <T> withBlockedCache(
        cache: BlockedCache<T>,
        forceRefresh: Boolean,
        fetch: suspend (RepositoryScope) -> ApiResponse<T, ServerError>,
        updater: (BlockedCacheData<T>, ModelData) -> ModelData
    ): Flow<AsyncResult<T, ServerError>> = flow {
        val now = Clock.System.now().toEpochMilliseconds()
        val entry = modelData.value?.let { cache.property.get(it) }
        if (forceRefresh || !cache.isFresh(entry, now)) {
            emit(AsyncResult.LoadingResult(entry?.data?.takeIf { cache.isKept(entry, now) }, entry?.timestamp))
            val failure = cache.mutex.withLock {
                // Another observer may have fetched while this one waited for the lock.
                val current = modelData.value?.let { cache.property.get(it) }
                if (!forceRefresh && current !== entry && cache.isFresh(current, Clock.System.now().toEpochMilliseconds())) {
                    null
                } else {
                    cache.log("fetch")
                    // Signed out (the real client throws LoginRequiredException): nothing is fetched.
                    when (val response = try { fetch(api) } catch (e: app.auth2.LoginRequiredException) { null }) {
                        is SuccessResult -> {
                            val data = BlockedCacheData(response.data, Clock.System.now().toEpochMilliseconds())
                            modelData.update { model -> model?.let { updater(data, it) } }
                            null
                        }
                        is ErrorResult -> response
                        null -> null
                    }
                }
            }
            if (failure != null) {
                cache.log("failed: ${failure.code}")
                emit(AsyncResult.Error(failure.toServerError(), entry?.data, entry?.timestamp))
                return@flow
            }
        }
        emitAll(
            modelData
                .map { data -> data?.let { cache.property.get(it) } }
                .distinctUntilChanged()
                .map { it?.data?.let { data -> AsyncResult.Success(data) } ?: AsyncResult.EmptyResult() }
        )
    }

    /** Runs [lambda] and, on success, stores its data in the model data through [updater]. */
    suspend fun <T> update(
        lambda: suspend () -> ApiResponse<T, ServerError>,
        updater: (T, ModelData) -> ModelData
    ): ApiResponse<T, ServerError> =
        lambda().also { response ->
            if (response is SuccessResult) {
                modelData.update { model -> model?.let { updater(response.data, it) } }
            }
        }

    /** One uncached call as a flow: Loading, then Success or Error. */
    fun <T> flowWithApi(block: suspend () -> ApiResponse<T, ServerError>): Flow<AsyncResult<T, ServerError>> = flow {
        emit(AsyncResult.LoadingResult())
        when (val response = block()) {
            is SuccessResult -> emit(AsyncResult.Success(response.data))
            is ErrorResult -> emit(AsyncResult.Error(response.toServerError()))
        }
    }
}

/** The parsed server error, or one made of the status text when the body had none. */
fun ErrorResult<ServerError>.toServerError(): ServerError = error ?: ServerError(title = message)
