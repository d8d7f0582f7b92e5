package app.ui

import androidx.compose.ui.platform.j0
import app.data.AppService
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent

object ServiceLocator : KoinComponent {
    val stateFlow = j0.b(null)

    /**
     * Resolved once on first access, and guarded so concurrent first reads get one instance.
     */
    val lazyService: AppService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        val locator: KoinComponent = this
        // This object is not a KoinScopeComponent, so the root scope is used.
        val scope = when (locator) {
            is KoinScopeComponent -> locator.scope
            else -> locator.getKoin().scopeRegistry.rootScope
        }
        scope.get<AppService>(AppService::class, null, null)
    }
}
