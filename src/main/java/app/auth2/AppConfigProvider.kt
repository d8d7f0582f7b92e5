/*
 * Resolves AppConfig from Koin on invocation, and serves as ApiHelper's lazy initializer.
 */
package app.auth2

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class AppConfigProvider(private val koinComponent: KoinComponent) : () -> AppConfig {
    override fun invoke(): AppConfig = koinComponent.get()
}
