/*
 * Uploads new profile image bytes as a multipart PUT to the user URL's profile-image path, then
 * returns the image location the server reports. It borrows UsersApiImpl's apiHelper for the
 * client, the token and the headers. Callers run the upload by invoking the instance.
 */
package api

import errors.ServerError
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.escapeIfNeeded
import io.ktor.utils.io.core.buildPacket
import io.ktor.utils.io.core.writeFully

internal class UpdateProfileImageBlock(
    private val api: UsersApiImpl,
    private val imageBytes: ByteArray,
) {
    /**
     * Runs in apiHelper.authenticated, which supplies the token, and the second lambda argument is
     * not used.
     */
    suspend operator fun invoke(): ApiResponse<String, ServerError> = api.apiHelper.authenticated { token, _ ->
        val response = api.apiHelper.client.request {
            method = HttpMethod.Put
            url("${api.userUrl}/profile-image")
            setBody(
                MultiPartFormDataContent(
                    formData {
                        // The bytes go out as one "file" part named profile-image.jpg and typed
                        // image/jpeg, whatever data imageBytes holds.
                        appendInput(
                            key = "file",
                            headers = Headers.build {
                                set(HttpHeaders.ContentDisposition, "filename=${"profile-image.jpg".escapeIfNeeded()}")
                                set(HttpHeaders.ContentType, "image/jpeg")
                            },
                        ) { buildPacket { writeFully(imageBytes) } }
                    }
                )
            )
            // The status is not checked before Location is read, and a response without that
            // header makes the !! below throw.
            api.apiHelper.applyHeaders(this, token)
        }
        // The server answers with the new image location
        SuccessResult(response.status.value, response.headers["Location"]!!)
    }
}
