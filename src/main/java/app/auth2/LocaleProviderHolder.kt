/*
 * Resolves the LocaleProvider from Koin on invocation; applyHeaders reads its current locale.
 */
package app.auth2

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class LocaleProviderHolder(private val koinComponent: KoinComponent) : () -> LocaleProvider {
    override fun invoke(): LocaleProvider = koinComponent.get()
}
