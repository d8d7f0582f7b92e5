package api

import app.auth2.ApiHelper
import app.auth2.json
import app.domain.SignUpInfo
import app.model.ApiEnvironment
import app.response.ApiResponse
import app.response.SuccessResult
import auth.AccessTokenClaims
import auth.RefreshTokenClaims
import errors.ServerError
import io.ktor.client.request.get
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText
import util.apiUrl

internal class InfoApiImpl(
	private val apiHelper: ApiHelper<ApiEnvironment, AccessTokenClaims, RefreshTokenClaims, ServerError>
) : InfoRepository {
	/**
	 * The URL is built once, at construction, so later changes to apiHelper.apiUrl are not picked
	 * up.
	 */
	private val infoEndpoint = "${apiHelper.apiUrl}/info"

	override suspend fun info(): ApiResponse<SignUpInfo, ServerError> = apiHelper.refreshTokens {
		// Requested without an access token
		val response = apiHelper.httpClient.get {
			url(infoEndpoint)
			apiHelper.applyHeaders(this, null)
		}
		val status = response.status.value
		// Any status reaching this point is wrapped in a SuccessResult, with the body decoded as
		// SignUpInfo.
		SuccessResult(status, json.decodeFromString(SignUpInfo.serializer(), response.bodyAsText()))
	}
}
