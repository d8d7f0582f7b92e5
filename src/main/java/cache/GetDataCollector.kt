package cache

import kotlinx.coroutines.flow.o1_2
import app.result.AsyncResult
class GetDataCollector<T, E>(val cache: BlockedCache<T, E>) :
    suspend (kotlinx.coroutines.flow.f_2<Any?>, Any?) -> Unit {
    override suspend fun invoke(flowCollector: kotlinx.coroutines.flow.f_2<Any?>, trigger: Any?) {
        val d = trigger as AsyncResult
        val source = cache.dataFlow
        // A collector that has already failed rethrows its failure instead of collecting
        if (flowCollector is o1_2)
            throw flowCollector.c
        // Every value from dataFlow is mapped together with this trigger's result.
        source.collect(MappingFlowCollector(flowCollector, d))
    }

}
