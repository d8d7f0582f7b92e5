/*
 * Adapts a collector of AsyncResult into one that accepts cache data, reshaping each value by a
 * fixed template result.
 */
package cache

import kotlinx.coroutines.flow.FlowCollector
import app.result.AsyncResult
/* Maps each incoming value into the shape of [mapper] and emits it to [upstream] */
class MappingFlowCollector<T>(
    private val upstream: FlowCollector<AsyncResult<T, Any?>>,
    private val mapper: AsyncResult<T, Any?>
) : FlowCollector<BlockedCacheData<T>> {
    override suspend fun emit(value: BlockedCacheData<T>) {
        // For example, an Error template keeps its failure but takes data and metadata from each
        // value, Loading keeps its timestamp, and Empty drops the value.
        val output = when (mapper) {
            is AsyncResult.LoadingResult -> AsyncResult.LoadingResult(value.data, mapper.timestamp)
            is AsyncResult.Success -> value.toAsyncResult()
            is AsyncResult.Error -> AsyncResult.Error(mapper.failure, value.data, value.metadata)
            is AsyncResult.EmptyResult -> AsyncResult.EmptyResult()
        }
        upstream.emit(output)
    }
}
