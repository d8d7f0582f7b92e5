/*
 * Maps each claims value from the source flow to its role, emitting null whenever the claims are
 * null.
 */
package app.model

import app.domain.Role
import auth.AccessTokenClaims
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ItemFlow(private val source: Flow<AccessTokenClaims?>) : Flow<Role?> {
    override suspend fun collect(collector: FlowCollector<Role?>) {
        source.collect { claims -> collector.emit(claims?.role) }
    }
}
