/*
 * Collector helper that re-emits every auth state of the given repository scope downstream.
 */
package app.model

import api.RepositoryScope
import auth.AuthState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

suspend fun FlowCollector<AuthState?>.flatMapLatestFirst(latestValue: RepositoryScope) {
    emitAll(latestValue.authState())
}
