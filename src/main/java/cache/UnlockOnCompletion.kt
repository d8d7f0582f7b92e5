/*
 * Runs when the flow completes, whatever the cause. It logs, then acts on the cache's mutex only
 * when both the mutex check and the forceRef flag hold.
 */
package cache

class UnlockOnCompletion<T>(
    val cache: BlockedCache<Any?, Any?>,
    val forceRef: kotlin.jvm.internal.v_2
): suspend (kotlinx.coroutines.flow.f_2<T>, Throwable?) -> Unit {
    override suspend fun invoke(flowCollector: kotlinx.coroutines.flow.f_2<T>, cause: Throwable?) {
        cache.log("🟢 unlock on completion")
        val m = cache.mutex
        if (m.c() && forceRef.c)
            m.a(null)

    }
}
