/*
 * Posts a topic subscription to the server's topic endpoint through apiHelper's client. The call
 * runs inside apiHelper.refreshTokens but, unlike the subscription calls, not inside
 * authenticated. The reply body is not decoded: toEmptyResult turns the response into
 * ApiResponse<Unit, ServerError>.
 */
package api

import app.auth2.ApiHelper
import app.auth2.json
import app.auth2.toEmptyResult
import app.topic.TopicSubscription
import errors.ServerError
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.content.TextContent
import kotlinx.serialization.json.Json

class TopicApiImpl(
    private val apiHelper: ApiHelper
) : TopicApi {

    private val baseUrl = "${apiHelper.baseUrl}/topic"

    override suspend fun subscribeToTopic(body: TopicSubscription): ApiResponse<Unit, ServerError> {
        return apiHelper.refreshTokens {
            val response = apiHelper.client.post {
                url("$baseUrl/subscribe")
                // Encoded with the default Json instance rather than json, so the default
                // settings apply here.
                setBody(
                    TextContent(
                        Json.encodeToString(TopicSubscription.serializer(), body),
                        ContentType.Application.Json
                    )
                )
                // No access token is sent for topic subscriptions
                apiHelper.applyHeaders(this, null)
            }
            // The result carries Unit on success, so callers learn only whether the post succeeded
            // or which ServerError came back.
            response.toEmptyResult()
        }
    }

}
