package cache

import androidx.fragment.app.r0_2
import api.ApiResponse
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import app.result.AsyncResult
import storage.DataStorage

/*
* We return a loading [AsyncResult],
* then wait until the lock is free and take it.
* Then we collect the fetched results and pass them on.
* */
class LockedFetchFlow<T>(
    private val requestParams: BlockedCache.RefreshTrigger,
    private val blockedCache: BlockedCache,
    private val storage: DataStorage,
    private val isValid: (T) -> Boolean,
    private val fetchFunction: suspend () -> ApiResponse<T, Any?>,
    private val onResult: (BlockedCacheData<T>) -> Unit,
    private val lockRef: Ref.BooleanRef,
    private val forceRefresh: Boolean,
) {

    suspend fun run(flowCollector: FlowCollector<AsyncResult<T, Any?>>) {
        // Emitted before waiting on the lock, so downstream sees loading with no data and
        // timestamp 0.
        flowCollector.emit(AsyncResult.LoadingResult(null, 0L))

        // Suspends until free; this method never unlocks it.
        blockedCache.mutex.lock(owner = null)
        // This collector now holds the lock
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
            .collect(object : FlowCollector<AsyncResult<T, Any?>> {
                override suspend fun emit(value: AsyncResult<T, Any?>) {
                    // A throw from the downstream emit is logged and rethrown, so it
                    // reaches getData's flow.
                    try {
                        blockedCache.log("within collect")
                        flowCollector.emit(value)
                    } catch (e: Throwable) {
                        r0_2.i("🔴 e: $e")
                        throw e
                    }
                }
            })
    }
}
