package cache

import app.domain.ModelData
import kotlinx.coroutines.sync.Mutex
import kotlin.reflect.KProperty1
import kotlin.time.Duration

/**
 * One cached entry of the model data: the property that holds it, how long it stays fresh and how
 * long stale data may still be shown while a refresh runs. Fetches of one cache are serialized
 * by [mutex], so concurrent observers wait for the running fetch instead of starting another.
 */
class BlockedCache<T>(
    val maxAge: Duration,
    val keepDataForAtLeast: Duration?,
    val property: KProperty1<ModelData, BlockedCacheData<T>?>,
    val tag: String,
    val logEnabled: Boolean
) {
    val mutex = Mutex()

    /** True when the entry holds data loaded less than [maxAge] before [now] (epoch millis). */
    fun isFresh(entry: BlockedCacheData<T>?, now: Long): Boolean {
        val timestamp = entry?.timestamp ?: return false
        return entry.data != null && timestamp + maxAge.inWholeMilliseconds > now
    }

    /** Stale data is shown only while it is younger than [keepDataForAtLeast] (no limit when null). */
    fun isKept(entry: BlockedCacheData<T>?, now: Long): Boolean {
        val timestamp = entry?.timestamp ?: return false
        return keepDataForAtLeast == null || timestamp + keepDataForAtLeast.inWholeMilliseconds > now
    }

    fun log(msg: String) {
        // When logEnabled is false, messages are dropped.
        if (logEnabled)
            println("BlockedCache($tag): $msg")
    }
}
