/*
 * Resolves TokenRefreshService from Koin with parameters from the given definition; ApiHelper
 * passes an EnvironmentProvider to supply its environment.
 */
package app.auth2

import auth.TokenRefreshService
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.ParametersDefinition

class TokenRefreshServiceProvider(private val koinComponent: KoinComponent, private val environmentProvider: ParametersDefinition) : () -> TokenRefreshService {
    override fun invoke(): TokenRefreshService = koinComponent.get(parameters = environmentProvider)
}
