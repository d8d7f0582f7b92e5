package com.renmedex.firebase

import di.KoinScopeOwner
import di.ServiceLocator
import notification.NotificationHelper

class NotificationHelperFactory(
    private val locator: ServiceLocator
) : Function0<NotificationHelper> {
    /**
     * Same lookup as the token factory: the owner's scope if available, else the root scope.
     */
    override fun invoke(): NotificationHelper = (if (locator is KoinScopeOwner) locator.getScope() else locator.getKoin().registry.rootScope).get(null,
        NotificationHelper::class, null)
}
