/*
 * Maps each claims value from the source flow to its version, or to null when the claims are null.
 */
package app.model

import auth.AccessTokenClaims
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ResultIntFlow(private val source: Flow<AccessTokenClaims?>) : Flow<Int?> {
    override suspend fun collect(collector: FlowCollector<Int?>) {
        source.collect { value -> collector.emit(value?.version) }
    }
}
