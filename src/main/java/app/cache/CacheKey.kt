package app.cache

import ids.IdSource

/**
 * Default ids come from IdSource.Default.next(); a Refresh never equals a FromCache, even with the
 * same id.
 */
sealed class CacheKey {

    data class Refresh(
        val id: String = IdSource.Default.next().toString(),
    ) : CacheKey()

    data class FromCache(
        val id: String = IdSource.Default.next().toString(),
    ) : CacheKey()
}
