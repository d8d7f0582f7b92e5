/*
 * Posts the e-mail as a query parameter to the forgot-password path under userUrl and turns the
 * reply into a payload-free result through toEmptyResult.
 */
package api

import io.ktor.client.request.parameter
import io.ktor.client.request.post
import app.auth2.toEmptyResult
import errors.ServerError

class ForgotPasswordCoroutine(
    private val receiver: UsersApiImpl2,
    private val email: String
) : suspend () -> ApiResponse<Unit, ServerError> {

    override suspend fun invoke(): ApiResponse<Unit, ServerError> {
        return receiver.apiHelper.client.post("${receiver.userUrl}/forgot-password") {
            parameter("email", email)
        }.toEmptyResult()
    }
}
