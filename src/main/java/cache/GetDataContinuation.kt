/*
 * Builds, for each refresh trigger, the flow that feeds the downstream collector. When
 * connectivity reports offline, it takes the cache's own data flow through a GetDataPassThrough
 * step. Otherwise it takes the source flow through a GetDataRefreshCollector, which receives the
 * trigger, the cache, connectivity, transform, both callbacks, the refresh signal and
 * forceRefresh.
 */
package cache

import connectivity.Connectivity
import kotlin.jvm.internal.v_2
import kotlinx.coroutines.flow.x_2

class GetDataContinuation<T, E>(
    val connectivity: Connectivity,
    val cache: BlockedCache<T, E>,
    val source: kotlinx.coroutines.flow.e_2<Any?>,
    val refreshSignal: v_2,
    val transform: (Any?) -> Any?,
    val forceRefresh: Boolean,
    val onFresh: (Any?) -> Any?,
    val onCached: (Any?) -> Any?,
) : suspend (kotlinx.coroutines.flow.f_2<Any?>, Any?) -> Unit {
    override suspend fun invoke(flowCollector: kotlinx.coroutines.flow.f_2<Any?>, trigger: Any?) {
        // Any trigger that is not a RefreshTrigger fails this cast with ClassCastException.
        val refreshTrigger = trigger as BlockedCache.RefreshTrigger
        val latest = if (connectivity.isOffline()) {
            cj.g_2.W0(x_2(cache.dataFlow), GetDataPassThrough(null))
        } else {
            cj.g_2.W0(
                cj.g_2.O(source),
                GetDataRefreshCollector(
                    refreshTrigger,
                    cache,
                    connectivity,
                    null,
                    transform,
                    onFresh,
                    onCached,
                    refreshSignal,
                    forceRefresh
                )
            )
        }
        cj.g_2.P(latest, flowCollector)
    }
}
