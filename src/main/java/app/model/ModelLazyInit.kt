/*
 * Provides the TokenConverter that AuthenticationModel creates lazily on first use.
 */
package app.model

import auth.TokenConverter
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent

class ModelLazyInit(owner: KoinComponent) : () -> TokenConverter {
    private val owner = owner
    override fun invoke(): TokenConverter {
        // The owner's own scope is used if it is a KoinScopeComponent; otherwise the global Koin
        // container resolves the converter.
        val scope = (owner as? KoinScopeComponent)?.scope
        return scope?.get<TokenConverter>(TokenConverter::class, null, null)
            ?: owner.getKoin().get<TokenConverter>(TokenConverter::class, null, null)
    }

}
