package app.cache

import java.util.UUID

/**
 * Default ids are random UUIDs; a Refresh never equals a FromCache, even with the
 * same id.
 */
sealed class CacheKey {

    data class Refresh(
        val id: String = UUID.randomUUID().toString(),
    ) : CacheKey()

    data class FromCache(
        val id: String = UUID.randomUUID().toString(),
    ) : CacheKey()
}
