/*
 * Saves a device token to the server's devicetokens endpoint with a PATCH, and removes a
 * registration from the same endpoint with a DELETE. Each call runs inside apiHelper.refreshTokens
 * and then apiHelper.authenticated, which supplies the auth token passed to applyHeaders. Save
 * returns the DeviceTokenRegistration decoded from the response body, and delete takes that type
 * back as its JSON body.
 */
package api

import app.auth2.ApiHelper
import app.auth2.json
import app.domain.DeviceToken
import app.domain.DeviceTokenRegistration
import errors.ServerError
import io.ktor.client.request.delete
import io.ktor.client.request.patch
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.content.TextContent
import kotlinx.serialization.json.Json

class DeviceTokenApiImpl(
    private val apiHelper: ApiHelper
) : DeviceTokenApi {
    /**
     * Built once when the object is constructed, so a later change to apiHelper.baseUrl is not
     * seen here.
     */
    private val baseUrl = "${apiHelper.baseUrl}/devicetokens"

    override suspend fun saveMobileDeviceToken(
        token: DeviceToken
    ): ApiResponse<DeviceTokenRegistration, ServerError> = apiHelper.refreshTokens {
        apiHelper.authenticated("saveMobileDeviceToken") { authToken, _ ->
            val response = apiHelper.client.patch(baseUrl) {
                // Encoded with the shared json instance, while deleteMobileDeviceToken below
                // encodes with the default Json.
                setBody(
                    TextContent(
                        json.encodeToString(DeviceToken.serializer(), token),
                        ContentType.Application.Json
                    )
                )
                // Runs after setBody inside the same request builder, so this request carries the
                // token from authenticated.
                apiHelper.applyHeaders(this, authToken)
            }
            val status = response.status.value
            // The body is decoded as a DeviceTokenRegistration whatever the status is, and
            // decodeFromString throws on a body that doesn't fit that shape.
            SuccessResult(
                status,
                json.decodeFromString(DeviceTokenRegistration.serializer(), response.bodyAsText())
            )
        }
    }

    override suspend fun deleteMobileDeviceToken(
        tokenRequest: DeviceTokenRegistration
    ): ApiResponse<Unit, ServerError> = apiHelper.refreshTokens {
        apiHelper.authenticated("deleteMobileDeviceToken") { authToken, _ ->
            val response = apiHelper.client.delete(baseUrl) {
                setBody(
                    TextContent(
                        Json.encodeToString(DeviceTokenRegistration.serializer(), tokenRequest),
                        ContentType.Application.Json
                    )
                )
                apiHelper.applyHeaders(this, authToken)
            }
            // No body is read, so the result only pairs the status code with Unit.
            SuccessResult(response.status.value, Unit)
        }
    }
}
