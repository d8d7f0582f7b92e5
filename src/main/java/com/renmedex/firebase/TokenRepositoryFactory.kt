package com.renmedex.firebase

import app.model.AppDataStore
import di.KoinScopeOwner
import di.ServiceLocator

class TokenRepositoryFactory(
    private val locator: ServiceLocator
) : Function0<AppDataStore> {
    /**
     * Uses the locator's own scope when it owns one, otherwise Koin's root scope.
     */
    override fun invoke(): AppDataStore = (if (locator is KoinScopeOwner) locator.getScope() else locator.getKoin().registry.rootScope).get(null,
        AppDataStore::class, null)
}
