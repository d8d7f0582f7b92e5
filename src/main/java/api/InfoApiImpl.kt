package api

import app.auth2.ApiHelper
import app.auth2.json
import app.domain.Info
import errors.ServerError
import io.ktor.client.request.get
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText

internal class InfoApiImpl(
	private val apiHelper: ApiHelper
) : InfoRepository {
	/**
	 * The URL is built once, at construction, so later changes to apiHelper.baseUrl are not picked
	 * up.
	 */
	private val infoEndpoint = "${apiHelper.baseUrl}/info"

	override suspend fun info(): ApiResponse<Info, ServerError> = apiHelper.refreshTokens {
		// Requested without an access token
		val response = apiHelper.client.get {
			url(infoEndpoint)
			apiHelper.applyHeaders(this, null)
		}
		val status = response.status.value
		// Any status reaching this point is wrapped in a SuccessResult, with the body decoded as
		// Info.
		SuccessResult(status, json.decodeFromString(Info.serializer(), response.bodyAsText()))
	}
}
