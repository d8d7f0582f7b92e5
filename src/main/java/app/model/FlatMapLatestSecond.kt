/*
 * Like flatMapLatestFirst, it re-emits every auth state of the given scope; role uses it.
 */
package app.model

import api.RepositoryScope
import auth.AuthState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

suspend fun FlowCollector<AuthState?>.flatMapLatestSecond(latestValue: RepositoryScope) {
    emitAll(latestValue.authState())
}
