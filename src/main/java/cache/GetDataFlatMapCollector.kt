/*
 * Chooses by shouldFetch between replaying the cache's data flow and fetching through getData
 * under the cache's mutex, then forwards the chosen flow to the caller's collector. A free mutex
 * is taken at once, while a busy one is left to LockedFetchFlow, which waits for it. Whenever this
 * path holds the mutex, lockRef is set to true and handed to getData.
 */
package cache

import api.ApiResponse
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.x_2
import app.result.AsyncResult
import storage.DataStorage

class GetDataFlatMapCollector<T>(
    private val storage: DataStorage,
    private val onResult: (BlockedCacheData<T>) -> Unit,
    private val isValid: (T) -> Boolean,
    private val fetchFunction: suspend () -> ApiResponse<T, Any?>,
    private val forceRefresh: Boolean,
    private val requestParams: BlockedCache.RefreshTrigger,
    private val blockedCache: BlockedCache<T>,
    private val lockRef: Ref.BooleanRef,
) {
    suspend fun collect(flowCollector: FlowCollector<AsyncResult<T, Any?>>, shouldFetch: Boolean) {
        blockedCache.log("shouldFetch = $shouldFetch")
        val resultFlow = if (!shouldFetch)
            // transformLatest cancels an unfinished emission when a newer cache value arrives, so
            // only the latest data gets forwarded.
            x_2(blockedCache.dataFlow).transformLatest { ApiResponseFallbackMapper(it).run(this) }

        else {
            // tryLock returns false at once instead of suspending, so this check never waits.
            val lock = blockedCache.mutex.tryLock(owner = null)
            if (!lock) {
                // Another collector holds the lock, so wait for it before fetching
                blockedCache.log("locked")
                flow<AsyncResult<T, Any?>> {
                    LockedFetchFlow<T>(
                        requestParams, blockedCache, storage,
                        isValid = isValid,
                        fetchFunction = fetchFunction,
                        onResult = onResult,
                        lockRef = lockRef,
                        forceRefresh = forceRefresh
                    ).run(this)
                }
            } else {
                lockRef.element = true
                blockedCache.log("🔴 lock")
                blockedCache.getData(
                    isValid,
                    forceRefresh,
                    requestParams,
                    storage,
                    fetchFunction,
                    onResult,
                    lockRef
                )
            }
        }

        // The flow builder for the busy case is cold, so waiting for the mutex happens only when
        // emitAll collects it here.
        flowCollector.emitAll(resultFlow)
    }

}
