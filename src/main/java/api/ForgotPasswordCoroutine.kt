package api

import io.ktor.client.request.parameter
import io.ktor.client.request.post
import network.toApiResponse

class ForgotPasswordCoroutine(
    private val receiver: UsersApiImpl,
    private val email: String
) : suspend () -> Any? {

    override suspend fun invoke(): Any? {
        // Sent without authenticated, so no access token is attached; the email goes as a query
        // parameter.
        return receiver.apiHelper.client.post("${receiver.userUrl}/forgot-password") {
            parameter("email", email)
        }.toApiResponse()
    }
}
