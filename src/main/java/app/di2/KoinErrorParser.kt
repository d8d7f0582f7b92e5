package app.di2

import app.auth2.Collections
import app.auth2.ErrorParser
import app.result.ErrorResult
import errors.ServerError

class KoinErrorParser : ErrorParser<ServerError> {
    override suspend fun parseError(response: fk.c_2): ServerError? {
        // Any throwable while reading or decoding the body yields null.
        return try {
            val json = Collections.json
            val bodyText = fk.e_2.c(response)
            json.a(ServerError.serializer(), bodyText)
        } catch (e: Throwable) {
            null
        }
    }

    override fun buildError(response: fk.c_2, parsed: ServerError?, cause: Exception?): ErrorResult<ServerError> {

        val status = response.f().a
        // Falls back from message to title to response.f().b when parsing failed or both are null.
        val errorMsg = parsed?.message ?: parsed?.title ?: response.f().b

        return ErrorResult(status, errorMsg, 1, cause, parsed)
    }
}
