package cache

import androidx.compose.ui.platform.j0
import androidx.fragment.app.r0_2
import connectivity.Connectivity
import kotlinx.coroutines.flow.k1_2
import kotlinx.coroutines.flow.s0_2
import kotlinx.coroutines.flow.x_2

class BlockedCache<T, E>(
    val maxAgeMillis: Long,
    val fetched: Long?,
    refreshEvents: s0_2,
    val dataFlow: kotlinx.coroutines.flow.e_2<DataWrapper<T>>,
    val tag: String,
    val logEnabled: Boolean
) {
    @Suppress("UNCHECKED_CAST")
    val refreshEvents: kotlinx.coroutines.flow.e_2<Unit> = refreshEvents as kotlinx.coroutines.flow.e_2<Unit>
    /**
     * lastCheck starts at 0, so the first lock check passes its lastCheck clause.
     */
    val clock: Clock = kotlin.jvm.internal.j_2()

    val stateFlow = s0_2(
        refreshEvents,
        j0.b(RefreshTrigger()),
        TriggerCombiner(null)
    )
    val mutex: kotlinx.coroutines.sync.d_2 = i0.a_2.b()
    val lastCheck: k1_2<Long> = j0.b(0L)


    data class RefreshTrigger(
        val random: String = pl.c_2.c.a().toString(),
        val forceRefresh: Boolean = false
    )

    companion object {
        /**
         * True when the cached data has expired, when the lock window has passed,
         * or when connected and the data is older than five seconds.
         */
        @JvmStatic
        fun shouldRefresh(
            cache: BlockedCache<*, *>,
            n: DataWrapper<*>,
            useCacheLock: Boolean,
            connectivity: Connectivity
        ): Boolean {
            val currentMillis = cache.clock.now()
            // A missing timestamp counts as 0, so the data is treated as expired once the clock
            // passes maxAgeMillis.
            val timeLoaded = n.timestamp ?: 0L
            val cacheTimeout = timeLoaded + cache.maxAgeMillis
            var needsRefresh = cacheTimeout < currentMillis
            if (!needsRefresh && useCacheLock) {
                // Example: loaded at 100000, now 130000, lastCheck 120000. Then 125000 < 130000
                // and 105000 < 130000, so a refresh is needed.
                needsRefresh = cache.lastCheck.value + 5000 < currentMillis && timeLoaded + 5000 < currentMillis
            }
            if (!needsRefresh) {
                needsRefresh = connectivity.isConnected() &&
                    vl.a_2.m(a1.k_2.v0(5, vl.c_2.SECONDS)) + timeLoaded < currentMillis
            }
            return needsRefresh
        }

        @JvmStatic
        fun getData(
            cache: BlockedCache<*, *>,
            transform: (Any?) -> Any?,
            forceReload: Boolean,
            trigger: RefreshTrigger,
            connectivity: Connectivity,
            onFresh: (Any?) -> Any?,
            onCached: (Any?) -> Any?,
            refreshSignal: kotlin.jvm.internal.v_2
        ) = kotlinx.coroutines.flow.n_2(
            cj.g_2.W0(
                x_2(cache.dataFlow),
                GetDataFlatMapCollector(
                    trigger,
                    cache,
                    connectivity,
                    null,
                    transform,
                    onFresh,
                    onCached,
                    refreshSignal,
                    forceReload
                )
            ),
            GetDataCompletion(cache, refreshSignal, null)
        )
    }

    fun log(msg: String) {
        // When logEnabled is false, messages are dropped.
        if (logEnabled)
            r0_2.i("BlockedCache($tag): $msg")
    }
}
