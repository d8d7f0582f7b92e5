/*
 * Calls the refresh service with a refresh token, updates the helper's stored and in-memory tokens
 * from the outcome, and returns the service's result unchanged.
 */
package app.auth2

import api.ApiResponse
import api.ErrorResult
import api.SuccessResult
import errors.ServerError
import io.ktor.http.HttpStatusCode
import pi.Tokens

internal class RefreshTokensAction(private val api: ApiHelper, private val refreshToken: String?) {
    suspend fun run(): ApiResponse<Tokens, ServerError> {
        val result = api.tokenRefreshService.refresh(refreshToken)
        if (result is SuccessResult) {
            var tokens = result.data
            if (tokens.refreshToken == null) {
                println("Refresh token is null, use old refresh token")
                // A response without a refresh token keeps the one that was sent, so a later
                // expiry can still be refreshed.
                tokens = Tokens(accessToken = tokens.accessToken, refreshToken = refreshToken)
            }
            api.tokenRefresher.saveTokens(tokens, api.environment)
            // Publishing to the shared flow is what lets authenticated's retry read the new access
            // token.
            api.tokens.value = tokens
        } else if (result is ErrorResult && result.code == HttpStatusCode.Unauthorized.value) {
            api.tokenRefresher.clearTokens(api.environment)
            api.tokens.value = null
        }
        return result
    }
}
