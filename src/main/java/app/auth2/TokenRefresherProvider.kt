package app.auth2

import auth.TokenRefresher
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Lazy initializer that resolves TokenRefresher from Koin when first read.
 */
class TokenRefresherProvider(private val koinComponent: KoinComponent) : () -> TokenRefresher {
    override fun invoke(): TokenRefresher = koinComponent.get()
}
