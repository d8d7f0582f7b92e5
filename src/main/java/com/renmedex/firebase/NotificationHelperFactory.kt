/*
 * Supplies NotificationHelper to a lazy delegate by looking it up in Koin, using the component's
 * own scope when it has one and the root scope otherwise.
 */
package com.renmedex.firebase

import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import notification.NotificationHelper

class NotificationHelperFactory(
    private val locator: KoinComponent
) : Function0<NotificationHelper> {
    /**
     * Needed for scopeRegistry, an internal Koin API.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): NotificationHelper = (if (locator is KoinScopeComponent) locator.scope else locator.getKoin().scopeRegistry.rootScope).get(
        NotificationHelper::class, null, null)
}
