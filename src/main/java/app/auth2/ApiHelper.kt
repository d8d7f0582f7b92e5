/*
 * Wraps API calls with bearer-token handling: authenticated reads the current tokens from a shared
 * state flow and passes an Authorization value and parsed claims to the caller's block. When the
 * access token has expired, it refreshes the tokens through RefreshTokensAction under a mutex and
 * then retries. Collaborators are resolved lazily from Koin through the provider classes.
 * applyHeaders builds each request's header set. refreshTokens and callWithRestore turn thrown
 * failures into ErrorResult values but let cancellation and LoginRequiredException propagate.
 */
package app.auth2

import android.os.Build
import api.ApiResponse
import api.ErrorResult
import app.model.ApiEnvironment
import auth.AccessTokenClaims
import errors.ServerError
import pi.Tokens
import io.ktor.client.plugins.ResponseException
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.http.HttpStatusCode
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.datetime.Clock
import org.koin.core.component.KoinComponent
import io.ktor.client.HttpClient

/**
 * tokens is the shared token state: authenticated reads it, and RefreshTokensAction and the
 * no-refresh-token path write to it.
 */
class ApiHelper(
    internal val tokens: MutableStateFlow<Tokens?>,
    internal val environment: ApiEnvironment,
    private val appVersion: String,
    private val additionalHeaders: Map<String, String>,
): KoinComponent {

    /**
     * Lets only one coroutine refresh expired tokens at a time; the others wait in lock() and then
     * retry with the tokens the holder published.
     */
    private val mutex = Mutex()

    /**
     * Each provider's invoke resolves its dependency from Koin on first access, and SYNCHRONIZED
     * makes that resolution happen once across threads.
     */
    private val tokenStorage by lazy(LazyThreadSafetyMode.SYNCHRONIZED, TokenStorageProvider(this))
    internal val tokenRefresher by lazy(LazyThreadSafetyMode.SYNCHRONIZED, TokenRefresherProvider(this))
    private val appConfig by lazy(LazyThreadSafetyMode.SYNCHRONIZED, AppConfigProvider(this))
    private val httpClientFactory by lazy(LazyThreadSafetyMode.SYNCHRONIZED, HttpClientFactoryProvider(this))
    internal val tokenRefreshService by lazy(LazyThreadSafetyMode.SYNCHRONIZED, TokenRefreshServiceProvider(this, EnvironmentProvider(this)))
    private val localeProvider by lazy(LazyThreadSafetyMode.SYNCHRONIZED, LocaleProviderHolder(this))

    /**
     * Built on first access; the lambda applies HttpClientConfigurer to its receiver, so the
     * client gets expectSuccess and logging.
     */
    val client by lazy { httpClientFactory.create { HttpClientConfigurer(this) } }

    /** Base URL of the environment's API, e.g. "https://api.service.example". */
    val baseUrl: String get() = environment.configuration.apiBaseUrl

    /**
     * Recurses after waiting for the lock or after a refresh; internalCallCount only tags log
     * lines, and useLock is false when the caller already holds the mutex, because kotlinx Mutex
     * is not reentrant.
     */
    suspend fun <T> authenticated(
        callName: String? = null,
        internalCallCount: Int = 0,
        allowAnonymous: Boolean = false,
        useLock: Boolean = true,
        block: suspend (String?, AccessTokenClaims?) -> ApiResponse<T, ServerError>
    ): ApiResponse<T, ServerError> {
        // For example, callName "getUser" at depth 1 gives "(1)getUser: ", while a null callName
        // gives just "(0)".
        val logMessagePrefix = "($internalCallCount)" + if (callName == null) "" else "$callName: "
        println(logMessagePrefix + "Start authenticated call")
        // This is a snapshot: a refresh updates the flow but not this local, which is why the code
        // retries by recursion instead of continuing.
        val tokens = this.tokens.value
        if (tokens == null) {
            // No tokens
            if (allowAnonymous) {
                return block(null, null)
            } else {
                println("No tokens found, require user login")
                throw LoginRequiredException()
            }
        } else {
            val accessTokenClaims = tokenStorage.parseAccessToken(tokens.accessToken)
            if (accessTokenClaims.exp < Clock.System.now()) {
                println(logMessagePrefix + "Access token expired")
                // Access token expired
                // Do we have login ready to refresh?
                val refreshTokenClaims = tokens.refreshToken?.let { tokenStorage.parseRefreshToken(it) }
                println(logMessagePrefix + "Got refreshTokenClaims: $refreshTokenClaims")
                if (refreshTokenClaims != null && refreshTokenClaims.exp < Clock.System.now()) {
                    println(logMessagePrefix + "Refresh token expired, require user login")
                    tokenRefresher.clearTokens(environment)
                    throw LoginRequiredException()
                } else {
                    println(logMessagePrefix + "Try lock")
                    // If tryLock fails, another coroutine is refreshing, so this one waits and
                    // then retries with useLock false, reading the tokens the holder published.
                    if (useLock && !mutex.tryLock()) {
                        println(logMessagePrefix + "Waiting for lock")
                        mutex.lock()
                        println(logMessagePrefix + "Lock acquired")

                        // The finally block releases the lock even if the retry throws, for
                        // example with LoginRequiredException.
                        try {
                            return authenticated(callName, internalCallCount + 1, allowAnonymous, false, block)
                        } finally {
                            println(logMessagePrefix + "Try unlock")
                            mutex.unlock()
                            println(logMessagePrefix + "Lock unlocked")
                        }
                    } else {
                        println(logMessagePrefix + "Lock acquired")
                        // With no refresh token, the code releases the lock first, clears stored
                        // and in-memory tokens, and returns a 404 ErrorResult instead of throwing.
                        if (refreshTokenClaims == null) {
                            if (useLock) mutex.unlock()
                            println(logMessagePrefix + "Lock unlocked")
                            println(logMessagePrefix + "Don't have refreshToken. Unable to refresh.")
                            tokenRefresher.clearTokens(environment)
                            this.tokens.value = null
                            return ErrorResult.of(HttpStatusCode.NotFound)
                        } else {
                            println(logMessagePrefix + "Refresh tokens not expired, attempt to refresh tokens")
                            // The finally block unlocks even when the refresh throws a
                            // cancellation or LoginRequiredException, which callWithRestore
                            // rethrows.
                            val refreshResult = try {
                                refreshTokens {
                                    RefreshTokensAction(this, tokens.refreshToken).run()
                                }
                            } finally {
                                if (useLock) mutex.unlock()
                            }
                            println(logMessagePrefix + "Lock unlocked")
                            // On success, RefreshTokensAction has already written the new tokens
                            // to this.tokens, so the recursive call reads the new access token.
                            when (refreshResult) {
                                is ErrorResult -> {
                                    // Refresh failed
                                    println(logMessagePrefix + "Refresh tokens failed")
                                    return refreshResult
                                }
                                else -> {
                                    // Refreshed success
                                    println(logMessagePrefix + "Access tokens refreshed")
                                    return authenticated(callName, internalCallCount + 1, allowAnonymous, true, block)
                                }
                            }
                        }
                    }
                }
            } else {
                println(logMessagePrefix + "Continue authentication with access token")
                // Access token not expired, continue with block
                val accessToken = "Bearer " + tokens.accessToken
                // The claims' version text is captured before the block and compared with a fresh
                // parse afterwards; a mismatch discards the block's result and throws
                // LoginRequiredException.
                val version = accessTokenClaims.versionText()
                val blockResult = block(accessToken, accessTokenClaims)
                // Parse the access token again and compare its version
                if (version != tokenStorage.parseAccessToken(tokens.accessToken).versionText()) {
                    throw LoginRequiredException()
                }
                return blockResult
            }
        }
    }

    /**
     * Copies additionalHeaders so the caller's map is left unchanged; the token, locale and
     * User-Agent entries override any same-named additional header.
     */
    fun applyHeaders(builder: HttpRequestBuilder, token: String?) {
        builder.headers {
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
            // For example, SDK level 34 with appVersion "1.2" gives "Android/34 (1.2)".
            map["User-Agent"] = "Android/${Build.VERSION.SDK_INT} ($appVersion)"

            // Append all headers to this request
            for (header in map) {
                if (header.value != null) {
                    append(header.key, header.value)
                }
            }
        }
    }

    /**
     * Wraps the action in callWithRestore, using the app's error parser.
     */
    suspend fun <T> refreshTokens(
        action: suspend () -> ApiResponse<T, ServerError>
    ): ApiResponse<T, ServerError> {
        return callWithRestore(
            appConfig.errorParser,
            action
        )
    }

    /**
     * Runs the call. A non-2xx response (expectSuccess) becomes the ErrorResult the parser builds
     * from its body; any other failure but a cancellation or a required login becomes an
     * ErrorResult with status 0.
     */
    private suspend fun <T> callWithRestore(
        errorParser: app.di2.KoinErrorParser,
        action: suspend () -> ApiResponse<T, ServerError>
    ): ApiResponse<T, ServerError> =
        try {
            action()
        } catch (e: ResponseException) {
            errorParser.buildError(e.response, errorParser.parseError(e.response), e)
        } catch (e: CancellationException) {
            // Must come before the general Exception catch, because CancellationException is an
            // Exception and would otherwise be turned into a status-0 ErrorResult.
            throw e
        } catch (e: LoginRequiredException) {
            // Rethrown for the same reason, so a required login reaches authenticated's caller
            // instead of becoming an ErrorResult.
            throw e
        } catch (e: Exception) {
            ErrorResult(0, e.message, e)
        }
}
