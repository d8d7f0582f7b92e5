package app.di2

import api.ErrorResult
import app.auth2.json
import errors.ServerError
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import kotlinx.coroutines.CancellationException

class KoinErrorParser {
    suspend fun parseError(response: HttpResponse): ServerError? {
        // Any throwable other than cancellation while reading or decoding the body yields null.
        return try {
            val bodyText = response.bodyAsText()
            json.decodeFromString(ServerError.serializer(), bodyText)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            null
        }
    }

    fun buildError(response: HttpResponse, parsed: ServerError?, cause: Exception?): ErrorResult<ServerError> {

        val status = response.status.value
        // Falls back from message to title to the status description when parsing failed or both are null.
        val errorMsg = parsed?.message ?: parsed?.title ?: response.status.description

        return ErrorResult(status, errorMsg, cause, parsed)
    }
}
