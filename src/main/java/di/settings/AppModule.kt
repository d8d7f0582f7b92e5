package di.settings

import app.auth2.AppConfig
import app.auth2.HttpClientFactory
import app.auth2.LocaleProvider
import app.di2.KoinErrorParser
import auth.TokenConverter
import auth.TokenRefreshService
import com.russhwolf.settings.Settings
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import pi.TokenStore

/**
 * Applied to a module, registers the given instances as singletons there: the token store (on the
 * encrypted Settings), the token codec, the locale provider, the app config (error parser), the
 * HTTP client factory and the token refresh service (built per environment from the parameters).
 */
class AppModule(
    val tokenConverter: TokenConverter,
    val localeProvider: LocaleProvider,
    val httpClientFactory: HttpClientFactory,
    val errorParser: KoinErrorParser,
    val tokenRefreshServiceFactory: Function2<Scope, ParametersHolder, TokenRefreshService>
) : Function1<Module, Unit> {

    override fun invoke(module: Module) {
        module.single<TokenStore> {
            // Resolved lazily, so the encrypted Settings only needs to exist on first use.
            TokenStore(get<Settings>(named(SettingsQualifier.ENCRYPTED_SETTINGS)))
        }
        module.single<TokenConverter> { tokenConverter }
        module.single<LocaleProvider> { localeProvider }
        module.single<HttpClientFactory> { httpClientFactory }
        module.single<KoinErrorParser> { errorParser }
        module.single<AppConfig> { AppConfig(errorParser) }
        // The factory receives the resolving Scope and the environment parameter.
        module.factory<TokenRefreshService> { params -> tokenRefreshServiceFactory(this, params) }
    }

}

/**
 * The token refresh service of the environment's API: the refresh call of the model's current
 * authentication API (the environment parameter names the API the helper belongs to).
 */
object ModelTokenRefreshService : Function2<Scope, ParametersHolder, TokenRefreshService> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): TokenRefreshService = TokenRefreshService { refreshToken ->
        scope.get<app.model.AppDataStore>().apiFlow.value.authentication.refreshTokens(refreshToken.orEmpty())
    }
}
