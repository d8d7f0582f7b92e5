/*
 * Resolves the TokenStore from Koin; ApiHelper uses it to save and clear tokens per environment.
 */
package app.auth2

import pi.TokenStore
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class TokenRefresherProvider(private val koinComponent: KoinComponent) : () -> TokenStore {
    override fun invoke(): TokenStore = koinComponent.get()
}
