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
