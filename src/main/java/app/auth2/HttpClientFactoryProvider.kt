/*
 * Resolves the HttpClientFactory from Koin on invocation, backing ApiHelper's lazy factory.
 */
package app.auth2

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class HttpClientFactoryProvider(private val koinComponent: KoinComponent) : () -> HttpClientFactory {
    override fun invoke(): HttpClientFactory = koinComponent.get()
}
