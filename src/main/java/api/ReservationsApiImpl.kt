/*
 * Sends reservation requests to the server, each run inside apiHelper.refreshTokens and then
 * apiHelper.authenticated, with the token attached through applyHeaders and the response status
 * wrapped in a SuccessResult. performAction PUTs a timestamped event for one reservation,
 * makeReservation POSTs a reservation and decodes the server's copy back, and reservations GETs
 * the list, optionally narrowed by a time period.
 */
package api

import app.auth2.ApiHelper
import app.auth2.json
import app.domain.Reservation
import errors.ServerError
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.content.TextContent
import kotlinx.datetime.Clock
import kotlinx.serialization.builtins.ListSerializer

class ReservationsApiImpl(
	private val apiHelper: ApiHelper
) : ReservationsApi {
	/**
	 * Built once from baseUrl at construction; the id and event segments are appended to it on
	 * each call.
	 */
	private val reservationsEndpoint = "${apiHelper.baseUrl}/reservations"

	override suspend fun performAction(
		id: Int,
		eventName: String,
		eventType: Reservation.Change.Actor?,
		message: String?
	): ApiResponse<Unit, ServerError> = apiHelper.refreshTokens {
		apiHelper.authenticated { token, _ ->
			val response = apiHelper.client.put {
				url("$reservationsEndpoint/$id/event/$eventName")
				apiHelper.applyHeaders(this, token)
				// The event's time is taken from the client clock when the request is built, not
				// supplied by the caller.
				setBody(TextContent(json.encodeToString(
					serializer = Reservation.Event.serializer(),
					value = Reservation.Event(
						eventType = eventType,
						message = message,
						at = Clock.System.now()
					)
				), ContentType.Application.Json))
			}
			// The response body is never read here; only the status code is returned.
			SuccessResult(response.status.value, Unit)
		}
	}

	override suspend fun makeReservation(reservation: Reservation): ApiResponse<Reservation, ServerError> = apiHelper.refreshTokens {
		apiHelper.authenticated { token, _ ->
			val response = apiHelper.client.post {
				url(reservationsEndpoint)
				setBody(TextContent(json.encodeToString(Reservation.serializer(), reservation), ContentType.Application.Json))
				apiHelper.applyHeaders(this, token)
			}
			SuccessResult(
				code = response.status.value,
				data = json.decodeFromString(Reservation.serializer(), response.bodyAsText())
			)
		}
	}

	override suspend fun reservations(timePeriod: TimePeriod?): ApiResponse<List<Reservation>, ServerError> = apiHelper.refreshTokens {
		apiHelper.authenticated { token, _ ->
			val response = apiHelper.client.get {
				url("$reservationsEndpoint")
				// A null timePeriod sends no query parameter; otherwise the enum constant's name
				// is sent as timePeriod.
				timePeriod?.let {
					parameter("timePeriod", it.name)
				}
				apiHelper.applyHeaders(this, token)
			}
			SuccessResult(
				code = response.status.value,
				data = json.decodeFromString(ListSerializer(Reservation.serializer()), response.bodyAsText())
			)
		}
	}
}
