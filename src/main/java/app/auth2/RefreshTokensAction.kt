package app.auth2

import androidx.fragment.app.r0_2
import pi.Tokens
import env.AppEnvironment
import response.ApiResponse
import response.ErrorResult
import response.SuccessResult

/**
 * Calls the refresh service, persists the outcome and returns the service result unchanged.
 */
internal class RefreshTokensAction<Environment : AppEnvironment, AccessTokenClaims : auth.AccessTokenClaims, RefreshTokenClaims : Any, ServerError>(private val api: ApiHelper<Environment, AccessTokenClaims, RefreshTokenClaims, ServerError>, private val refreshToken: String?) {
    suspend fun run(): ApiResponse<Tokens, ServerError> {
        val result = api.tokenRefreshService.refresh(refreshToken)
        if (result is SuccessResult) {
            var tokens = result.data
            // When the response carries no new refresh token, keep the one used for this call.
            if (tokens.refreshToken == null) {
                r0_2.i("Refresh token is null, use old refresh token")
                tokens = Tokens(accessToken = tokens.accessToken, refreshToken = refreshToken)
            }
            api.tokenRefresher.save(tokens, api.environment)
            api.tokens.value = tokens
        } else if (result is ErrorResult && result.code == ik.v_2.i.a) {
            api.tokenRefresher.clear(api.environment)
            api.tokens.value = null
        }
        return result
    }
}
