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
    val step: TokenConverter,
    val storage: LocaleProvider,
    val cache: HttpClientFactory,
    val repository: KoinErrorParser,
    val scope: Function2<Scope, ParametersHolder, TokenRefreshService>
) : Function1<Module, Unit> {

    override fun invoke(p1: Module) {
        p1.single<TokenStore> {
            // Resolved lazily, so the encrypted Settings only needs to exist on first use.
            TokenStore(get<Settings>(named(SettingsQualifier.ENCRYPTED_SETTINGS)))
        }
        p1.single<TokenConverter> { step }
        p1.single<LocaleProvider> { storage }
        p1.single<HttpClientFactory> { cache }
        p1.single<KoinErrorParser> { repository }
        p1.single<AppConfig> { AppConfig(repository) }
        // The factory receives the resolving Scope and the environment parameter.
        p1.factory<TokenRefreshService> { params -> scope(this, params) }
    }

}

/**
 * The token refresh service of the environment's API: the refresh call of the model's current
 * authentication API (the environment parameter names the API the helper belongs to).
 */
object ModelTokenRefreshService : Function2<Scope, ParametersHolder, TokenRefreshService> {
    override fun invoke(p1: Scope, p2: ParametersHolder): TokenRefreshService = TokenRefreshService { refreshToken ->
        p1.get<app.model.AppDataStore>().apiFlow.value.authentication.refreshTokens(refreshToken.orEmpty())
    }
}
