package app.cache

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/**
 * Collecting is delegated unchanged to upstream; this class never uses scope.
 */
class ScopedFlow<T>(
    val scope: CoroutineScope,
    val upstream: Flow<T>
) : Flow<T> by upstream

/** Labels a flow for debugging; the flow itself is unchanged. */
fun <T> Flow<T>.withDebugName(name: String): Flow<T> = this
