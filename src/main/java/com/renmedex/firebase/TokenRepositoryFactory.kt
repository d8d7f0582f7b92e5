/*
 * Supplies AppDataStore to a lazy delegate from Koin, taking the component's scope if it is a
 * KoinScopeComponent, else the root scope.
 */
package com.renmedex.firebase

import app.model.AppDataStore
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent

class TokenRepositoryFactory(
    private val locator: KoinComponent
) : Function0<AppDataStore> {
    /**
     * The lookup passes no qualifier and no parameters, so the unqualified definition is returned.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): AppDataStore = (if (locator is KoinScopeComponent) locator.scope else locator.getKoin().scopeRegistry.rootScope).get(
        AppDataStore::class, null, null)
}
