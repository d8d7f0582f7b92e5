package app.image2

import android.graphics.drawable.Drawable
import app.memory.MemoryCache

/**
 * The result of a request that was successfully executed.
 */
data class SuccessResult(

    /** The output drawable. */
    override val drawable: Drawable,

    /** The request that was executed to get this result. */
    override val request: ImageRequest,

    /** The data source that provided the drawable. */
    val dataSource: Int,

    /** The [MemoryCache.Key] for the drawable in the memory cache, if any. */
    val memoryCacheKey: MemoryCache.Key?,

    /** The disk cache key for the drawable in the disk cache, if any. */
    val diskCacheKey: String?,

    /** True if data in the drawable was sampled. */
    val isSampled: Boolean,

    /** True if the placeholder drawable is also a cached value. */
    val isPlaceholderCached: Boolean

) : ImageResult()
