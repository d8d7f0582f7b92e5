package app.auth2

import api.SuccessResult
import app.di2.KoinErrorParser
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json

/** The JSON of every API body: lenient, ignores unknown keys, encodes defaults. */
val json = Json {
    isLenient = true
    ignoreUnknownKeys = true
    encodeDefaults = true
    coerceInputValues = true
}

/** Thrown when a call needs a signed-in user and there is none (or its session ended). */
class LoginRequiredException : Exception("Login required")

/** What the API calls need from the app: the server-error parser. */
class AppConfig(val errorParser: KoinErrorParser)

/** Builds the HTTP client of each ApiHelper. */
open class HttpClientFactory {
    open fun create(block: HttpClientConfig<*>.() -> Unit): HttpClient = HttpClient(OkHttp) { block() }
}

/** The user's language and country for Accept-Language. */
open class LocaleProvider {
    data class Locale(val languageCode: String?, val countryCode: String?)

    open fun current(): Locale? = java.util.Locale.getDefault().let {
        Locale(it.language.ifEmpty { null }, it.country.ifEmpty { null })
    }
}

/** Decodes the body with [serializer] and wraps it with the status code. */
suspend fun <T> HttpResponse.parseBody(serializer: KSerializer<T>): SuccessResult<T> =
    SuccessResult(status.value, json.decodeFromString(serializer, bodyAsText()))

/** Keeps only the status code. */
fun HttpResponse.toEmptyResult(): SuccessResult<Unit> = SuccessResult(status.value, Unit)
