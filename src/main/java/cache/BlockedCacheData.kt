package cache

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One cached value of the model and the time it was loaded (epoch milliseconds). An empty entry
 * (no data, no timestamp) counts as expired.
 */
@Serializable
@SerialName("com.paoapps.fifi.domain.cache.BlockedCacheData")
data class BlockedCacheData<T>(
    val data: T? = null,
    val timestamp: Long? = null,
)
