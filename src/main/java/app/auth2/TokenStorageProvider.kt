/*
 * Resolves the TokenConverter from Koin; ApiHelper uses it to parse access and refresh tokens into
 * claims.
 */
package app.auth2

import auth.TokenConverter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class TokenStorageProvider(private val koinComponent: KoinComponent) : () -> TokenConverter {
    override fun invoke(): TokenConverter = koinComponent.get()
}
