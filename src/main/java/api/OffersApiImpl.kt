/*
 * Fetches the offer list with a GET inside apiHelper.refreshTokens and apiHelper.authenticated,
 * passing allowAnonymous = true, and attaches whatever token that hands over through applyHeaders.
 */
package api

import app.auth2.ApiHelper
import app.auth2.json
import app.domain.Offer
import errors.ServerError
import io.ktor.client.request.get
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText
import kotlinx.serialization.builtins.ListSerializer

class OffersApiImpl(
	private val apiHelper: ApiHelper
) : OffersRepository {
	private val offersEndpoint = "${apiHelper.baseUrl}/offers"

	override suspend fun offers(): ApiResponse<List<Offer>, ServerError> = apiHelper.refreshTokens {
		apiHelper.authenticated(allowAnonymous = true) { token, _ ->
			val response = apiHelper.client.get {
				url(offersEndpoint)
				apiHelper.applyHeaders(this, token)
			}
			// Whatever status arrives here is wrapped as a SuccessResult; decoding throws if the
			// body is not a JSON list of Offer.
			SuccessResult(
				code = response.status.value,
				data = json.decodeFromString(ListSerializer(Offer.serializer()), response.bodyAsText())
			)
		}
	}
}
