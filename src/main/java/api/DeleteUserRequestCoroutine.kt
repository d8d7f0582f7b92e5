/*
 * Sends a DELETE to the users base URL with the user id appended, such as 42 giving
 * usersBaseUrl/42, and carries the UserDeletion as a JSON body; the reply is converted with
 * toApiResponse.
 */
package api

import io.ktor.client.request.delete
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.content.TextContent
import kotlinx.serialization.json.Json

/**
 * Sends the deletion reason as JSON to the user's endpoint.
 */
class DeleteUserRequestCoroutine(
    private val receiver: UsersApiImpl,
    private val id: Int,
    private val deletion: UsersApi.UserDeletion
) : suspend (String, Session) -> Any? {

    override suspend fun invoke(
        accessToken: String,
        session: Session
    ): Any? {
        return receiver.apiHelper.client.delete("${receiver.usersBaseUrl}/$id") {
            // TextContent carries the encoded string with an application/json Content-Type.
            setBody(
                TextContent(
                    Json.encodeToString(UsersApi.UserDeletion.serializer(), deletion),
                    ContentType.Application.Json
                )
            )
            // Gets the access token that the authenticated wrapper in DeleteUserCoroutine passes
            // in.
            receiver.apiHelper.applyHeaders(this, accessToken)
        }.toApiResponse()
    }
}
