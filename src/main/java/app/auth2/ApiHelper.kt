package app.auth2

import android.os.Build
import androidx.fragment.app.r0_2
import pi.Tokens
import env.AppEnvironment
import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.datetime.Clock
import org.koin.core.component.KoinComponent
import response.ApiResponse
import response.ErrorResult
import v4.LoginRequiredException

/**
 * Runs API calls with the current tokens. An expired access token is refreshed under a mutex, so
 * concurrent callers do not each start a refresh.
 */
class ApiHelper<Environment: AppEnvironment, AccessTokenClaims: auth.AccessTokenClaims, RefreshTokenClaims: Any, ServerError>(
    internal val tokens: MutableStateFlow<Tokens?>,
    internal val environment: Environment,
    private val appVersion: String,
    private val additionalHeaders: Map<String, String>,
): KoinComponent {

    private val mutex = Mutex()

    /**
     * These dependencies are resolved from Koin on first use, not when the helper is built.
     */
    private val tokenStorage by lazy(LazyThreadSafetyMode.SYNCHRONIZED, TokenStorageProvider(this))
    internal val tokenRefresher by lazy(LazyThreadSafetyMode.SYNCHRONIZED, TokenRefresherProvider(this))
    private val appConfig by lazy(LazyThreadSafetyMode.SYNCHRONIZED, AppConfigProvider(this))
    private val httpClientFactory by lazy(LazyThreadSafetyMode.SYNCHRONIZED, HttpClientFactoryProvider(this))
    internal val tokenRefreshService by lazy(LazyThreadSafetyMode.SYNCHRONIZED, TokenRefreshServiceProvider(this, EnvironmentProvider(this)))
    private val localeProvider by lazy(LazyThreadSafetyMode.SYNCHRONIZED, LocaleProviderHolder(this))

    val client = HttpClient(HttpClientConfigurer)

    /**
     * Recursion: internalCallCount only tags log lines. useLock=false marks a retry whose caller
     * already holds the mutex.
     */
    internal suspend fun <T: Any> authenticated(
        callName: String? = null,
        internalCallCount: Int = 0,
        allowAnonymous: Boolean = false,
        useLock: Boolean = true,
        block: suspend (String?, AccessTokenClaims?) -> ApiResponse<T, ServerError>
    ): ApiResponse<T, ServerError> {
        // e.g. "(1)getUser: ". With no callName it is just "(0)".
        val logMessagePrefix = "($internalCallCount)" + if (callName == null) "" else "$callName: "
        r0_2.i(logMessagePrefix + "Start authenticated call")
        val tokens = this.tokens.value
        // No tokens means an anonymous call if allowed, otherwise login is required.
        if (tokens == null) {
            // No tokens
            if (allowAnonymous) {
                return block(null, null)
            } else {
                r0_2.i("No tokens found, require user login")
                throw LoginRequiredException()
            }
        } else {
            val accessTokenClaims = tokenStorage.parseAccessToken(tokens.accessToken)
            if (accessTokenClaims.exp < Clock.System.now()) {
                r0_2.i(logMessagePrefix + "Access token expired")
                // Access token expired
                // Do we have login ready to refresh?
                val refreshTokenClaims = tokens.refreshToken?.let { tokenStorage.parseRefreshToken(it) }
                r0_2.i(logMessagePrefix + "Got refreshTokenClaims: $refreshTokenClaims")
                // A null refresh token falls through to the locked branch, which clears storage
                // and returns an error.
                if (refreshTokenClaims != null && refreshTokenClaims.exp < Clock.System.now()) {
                    r0_2.i(logMessagePrefix + "Refresh token expired, require user login")
                    tokenRefresher.clear(environment)
                    throw LoginRequiredException()
                } else {
                    r0_2.i(logMessagePrefix + "Try lock")
                    // tryLock fails while another caller is refreshing. Wait for it, then retry,
                    // which reads the tokens again. The retry passes useLock=false because kotlinx
                    // Mutex is not reentrant and locking again would deadlock.
                    if (useLock && !mutex.tryLock()) {
                        r0_2.i(logMessagePrefix + "Waiting for lock")
                        mutex.lock()
                        r0_2.i(logMessagePrefix + "Lock acquired")

                        // finally releases the lock even if the retry throws.
                        try {
                            return authenticated(callName, internalCallCount + 1, allowAnonymous, false, block)
                        } finally {
                            r0_2.i(logMessagePrefix + "Try unlock")
                            mutex.unlock()
                            r0_2.i(logMessagePrefix + "Lock unlocked")
                        }
                    } else {
                        r0_2.i(logMessagePrefix + "Lock acquired")
                        if (refreshTokenClaims == null) {
                            // Only unlock when this call took the lock. Retries holding the
                            // caller's lock leave it alone.
                            if (useLock) mutex.unlock()
                            r0_2.i(logMessagePrefix + "Lock unlocked")
                            println(logMessagePrefix + "Don't have refreshToken. Unable to refresh.")
                            tokenRefresher.clear(environment)
                            this.tokens.value = null
                            return ErrorResult.invoke(ik.v_2.j)
                        } else {
                            r0_2.i(logMessagePrefix + "Refresh tokens not expired, attempt to refresh tokens")
                            val refreshResult = refreshTokens {
                                RefreshTokensAction(this, tokens.refreshToken).run()
                            }
                            // Released before the retry below, which may lock again if the new
                            // access token is still expired.
                            if (useLock) mutex.unlock()
                            r0_2.i(logMessagePrefix + "Lock unlocked")
                            when (refreshResult) {
                                is ErrorResult -> {
                                    // Refresh failed
                                    r0_2.i(logMessagePrefix + "Refresh tokens failed")
                                    return refreshResult.error()
                                }
                                else -> {
                                    // Refreshed success
                                    r0_2.i(logMessagePrefix + "Access tokens refreshed")
                                    // The retry reads the tokens flow again, which
                                    // RefreshTokensAction updated on success.
                                    return authenticated(callName, internalCallCount + 1, allowAnonymous, true, block)
                                }
                            }
                        }
                    }
                }
            } else {
                r0_2.i(logMessagePrefix + "Continue authentication with access token")
                // Access token not expired, continue with block
                val accessToken = "Bearer " + tokens.accessToken
                val version = accessTokenClaims.versionText()
                val blockResult = block(accessToken, accessTokenClaims as AccessTokenClaims)
                // Parse the access token again and compare its version
                if (version != tokenStorage.parseAccessToken(tokens.accessToken).versionText()) {
                    throw LoginRequiredException()
                }
                return blockResult
            }
        }
    }

    /**
     * Starts from additionalHeaders. Authorization, Accept-Language and User-Agent then override
     * any entry with the same key.
     */
    internal fun HttpRequestBuilder.applyHeaders(token: String?) {
        headers {
            val map = additionalHeaders.toMutableMap()
            if (token != null) {
                map["Authorization"] = token
            }
            // Add headers
            localeProvider.current()?.let { locale ->
                val languageTag = locale.countryCode?.let { "${locale.languageCode}-$it" } ?: locale.languageCode
                if (languageTag != null) {
                    map["Accept-Language"] = languageTag
                }
            }
            // e.g. "Android/34 (1.2.0)" for SDK 34 and appVersion "1.2.0".
            map["User-Agent"] = "Android/${Build.VERSION.SDK_INT} ($appVersion)"

            // Append all headers to this request
            for (header in map) {
                if (header.value != null) {
                    append(header.key, header.value.toString())
                }
            }
        }
    }

    /**
     * Wraps the refresh action in callWithRestore, using the app's JSON, config and client
     * factory.
     */
    private suspend fun refreshTokens(
        action: suspend () -> ApiResponse<Tokens, ServerError>
    ): ApiResponse<Tokens, ServerError> {
        return callWithRestore(
            appConfig.json,
            appConfig.config,
            httpClientFactory,
            action
        )
    }
}
