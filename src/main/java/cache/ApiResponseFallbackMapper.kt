/*
 * Emits the held cache data once, converted to an AsyncResult, into the given collector.
 */
package cache

import kotlinx.coroutines.flow.FlowCollector
import app.result.AsyncResult
class ApiResponseFallbackMapper<T>(
    private val response: BlockedCacheData<T>
) {
    suspend fun run(flowCollector: FlowCollector<AsyncResult<T, Any?>>) {
        flowCollector.emit(response.toAsyncResult())
    }
}
