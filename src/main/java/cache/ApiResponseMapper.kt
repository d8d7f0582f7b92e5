package cache

import kotlinx.coroutines.flow.FlowCollector
import model.AsyncResult

class ApiResponseMapper<T>(
    private val response: DataWrapper<T>
) {
    /**
     * Emits exactly one result per wrapped response.
     */
    suspend fun run(flowCollector: FlowCollector<AsyncResult<T, Any?>>) {
        flowCollector.emit(response.toAsyncResult())
    }
}
