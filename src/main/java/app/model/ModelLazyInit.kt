package app.model

import jwt.JwtParser
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent

class ModelLazyInit(owner: KoinComponent) : () -> JwtParser {
    private val owner = owner
    override fun invoke(): JwtParser {
        // Scoped owners resolve from their own scope, and all others use the global Koin
        // container.
        val scope = (owner as? KoinScopeComponent)?.scope
        return scope?.get<JwtParser>(JwtParser::class, null, null)
            ?: owner.getKoin().get<JwtParser>(JwtParser::class, null, null)
    }

}
