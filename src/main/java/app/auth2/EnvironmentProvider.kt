/*
 * Supplies the helper's environment as Koin parameters for resolving the refresh service.
 */
package app.auth2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

class EnvironmentProvider(private val api: ApiHelper) : () -> ParametersHolder {
    override fun invoke() = parametersOf(api.environment)
}
