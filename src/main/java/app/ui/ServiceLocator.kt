/*
 * Resolves AppDataStore from Koin once, on first access, using the component's own scope if it has
 * one and otherwise the root scope.
 */
package app.ui

import app.model.AppDataStore
import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent

object ServiceLocator : KoinComponent {
    val stateFlow = MutableStateFlow(null)

    @OptIn(KoinInternalApi::class)
    val lazyService: AppDataStore by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        val locator: KoinComponent = this
        val scope = when (locator) {
            is KoinScopeComponent -> locator.scope
            else -> locator.getKoin().scopeRegistry.rootScope
        }
        // Null qualifier and parameters request the default AppDataStore definition.
        scope.get<AppDataStore>(AppDataStore::class, null, null)
    }
}
