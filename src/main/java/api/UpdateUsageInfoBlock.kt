/*
 * Sends a user's usage info as JSON in a PATCH to that user's usage-info path under usersUrl,
 * authenticated through UsersApiImpl's apiHelper.
 */
package api

import app.domain.UsageInfo
import errors.ServerError
import io.ktor.client.request.patch
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.content.TextContent
import kotlinx.serialization.json.Json

internal class UpdateUsageInfoBlock(
    private val api: UsersApiImpl,
    private val userId: Int,
    private val usageInfo: UsageInfo,
) {
    /**
     * fold turns the response into the ApiResponse, so this block does not inspect the status or
     * the body itself.
     */
    suspend operator fun invoke(): ApiResponse<Unit, ServerError> =
        api.apiHelper.authenticated { token, _ ->
            api.apiHelper.client.patch(
                "${api.usersUrl}/$userId/usage-info"
            ) {
                // Encoded with the default Json instance, not json.
                setBody(
                    TextContent(
                        Json.encodeToString(UsageInfo.serializer(), usageInfo),
                        ContentType.Application.Json
                    )
                )
                // Adds the token from authenticated as headers after the body is set.
                api.apiHelper.applyHeaders(this, token)
            }.fold()
        }
}
