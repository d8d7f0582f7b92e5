/*
 * Performs login, registration, auth-challenge replies, token refresh and logout against the
 * backend through ApiHelper's HTTP client and shared token state. Each network call runs inside
 * apiHelper.refreshTokens and posts to either the plain or the v2 auth path. Login, register and
 * challenge responses go through handleAuthResponse, which persists any returned tokens and
 * publishes them to apiHelper.tokens. Logout clears both the persisted copy and the in-memory
 * value.
 */
package api

import app.auth2.ApiHelper
import app.auth2.json
import app.domain.Role
import app.domain.User
import pi.RespondToAuthChallenge
import pi.SignInResponse
import pi.Tokens
import errors.ServerError
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.content.TextContent
import kotlinx.serialization.json.Json

class AuthenticationApiImpl(
    private val apiHelper: ApiHelper,
) : AuthenticationApi {
    private val authUrl = "${apiHelper.baseUrl}/auth"
    /**
     * Login, register and the auth challenge use this v2 path under the base URL, while refresh
     * uses authUrl.
     */
    private val v2AuthUrl = "${apiHelper.baseUrl}/api/v2/auth"

    /**
     * Both stores are cleared, so neither the saved tokens for this environment nor the in-memory
     * value keep the old session.
     */
    override fun logout() {
        println("Logout and delete access tokens")
        apiHelper.tokenRefresher.clearTokens(apiHelper.environment)
        apiHelper.tokens.value = null
    }

    override suspend fun refreshTokens(
        refreshToken: String,
    ) = apiHelper.refreshTokens {
        // The refresh token, not the access token, is sent as the bearer credential; the decoded
        // Tokens are returned without being saved here.
        val authHeaders = "Bearer $refreshToken"
        val response = apiHelper.client.post("$authUrl/refresh") {
            apiHelper.applyHeaders(this, authHeaders)
        }
        val tokens = json.decodeFromString(Tokens.serializer(), response.bodyAsText())
        SuccessResult(response.status.value, tokens)
    }

    override suspend fun login(
        username: String,
        password: String,
    ) = apiHelper.refreshTokens {
        val userPassword = "$username:$password"
        // Credentials are joined as username:password and Base64-encoded for a Basic header, e.g.
        // "a:b" becomes "YTpi".
        val encoded = java.util.Base64.getEncoder().encodeToString(userPassword.toByteArray())
        val authHeaders = "Basic $encoded"
        val response = apiHelper.client.post("$v2AuthUrl/login") {
            apiHelper.applyHeaders(this, authHeaders)
        }
        handleAuthResponse(response)
    }

    override suspend fun register(
        username: String,
        password: String,
        fullName: String,
        email: String,
        phoneNumber: String?,
        askReferralCode: Boolean,
    ) = apiHelper.refreshTokens {
        val response = apiHelper.client.post("$v2AuthUrl/register") {
            // The referral flag goes in the query string, not in the JSON body.
            parameter("askReferralCode", askReferralCode)
            val user = User(
                name = fullName,
                email = email,
                password = password,
                phoneNumber = phoneNumber,
                role = Role.USER,
            )
            setBody(TextContent(Json.encodeToString(User.serializer(), user), ContentType.Application.Json))
            // Null means no Authorization value is supplied for this request.
            apiHelper.applyHeaders(this, null)
        }
        handleAuthResponse(response)
    }

    override suspend fun respondToAuthChallenge(
        body: RespondToAuthChallenge,
    ) = apiHelper.refreshTokens {
        val response = apiHelper.client.post("$v2AuthUrl/respondtoauthchallenge") {
            setBody(
                TextContent(
                    json.encodeToString(RespondToAuthChallenge.serializer(), body),
                    ContentType.Application.Json,
                )
            )
            apiHelper.applyHeaders(this, null)
        }
        handleAuthResponse(response)
    }

    // Stores the returned tokens, if any, before wrapping the sign-in response.
    private suspend fun handleAuthResponse(
        response: HttpResponse,
    ): ApiResponse<SignInResponse, ServerError> {
        // The status code is not inspected here; it is carried into SuccessResult. When tokens is
        // null, nothing is saved and the earlier tokens stay in place.
        return json.decodeFromString(SignInResponse.serializer(), response.bodyAsText())
            .also { signInResponse ->
                signInResponse.tokens?.let {
                    apiHelper.tokenRefresher.saveTokens(it, apiHelper.environment)
                    apiHelper.tokens.value = it
                }
            }
            .let {
                SuccessResult(response.status.value, it)
            }
    }
}
