package app.auth2

import app.model.ApiEnvironment
import auth.AccessTokenClaims
import auth.AuthState
import auth.TokenConverter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import pi.TokenStore
import pi.Tokens

/**
 * Base of an environment's API client: the tokens (loaded from the token store at creation), their
 * decoded claims and the [ApiHelper] every call runs on.
 */
abstract class AuthStore(
    val environment: ApiEnvironment,
    appVersion: String,
    additionalHeaders: Map<String, String>
) : KoinComponent {
    val tokenState: MutableStateFlow<Tokens?> = MutableStateFlow(get<TokenStore>().loadTokens(environment))

    val accessTokenDecoder: Lazy<TokenConverter> = inject()

    val apiHelper = ApiHelper(tokenState, environment, appVersion, additionalHeaders)

    /** Claims of the current access token, or null while no token is held. */
    val claims: Flow<AccessTokenClaims?> =
        tokenState.map { it?.let { tokens -> accessTokenDecoder.value.parseAccessToken(tokens.accessToken) } }

    fun authState(): Flow<AuthState?> = claims.map { it?.let { claims -> AuthState(claims.role) } }
}
