package auth

import api.ApiResponse
import errors.ServerError
import pi.Tokens

/** Exchanges a refresh token for new tokens (POST {base}/auth/refresh). */
fun interface TokenRefreshService {
    suspend fun refresh(refreshToken: String?): ApiResponse<Tokens, ServerError>
}
