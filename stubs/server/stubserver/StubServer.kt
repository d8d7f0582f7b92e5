// Stand-in for the app's backend (not part of the app): a small HTTP server on 127.0.0.1 (JDK
// com.sun.net.httpserver) answering the endpoints the real client (api/*Impl on app.auth2.ApiHelper)
// calls, so the Local environment ("http://" + config.BuildConfig.NGROK_ENDPOINT, system property
// renmedex.ngrokEndpoint) can run against this machine. Nothing in the app starts it.
package stubserver

import app.auth2.json
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlin.time.Duration
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.minutes

/** A failure answered with the app's error body errors.ServerError {code, title, message, detailCodes}. */
class ApiError(
    val status: Int,
    val code: String?,
    val title: String,
    override val message: String? = null,
    val detailCodes: List<String>? = null,
) : Exception(message)

/** What a handler answers; a null body sends no body (HEAD, empty results). */
class Response(
    val status: Int,
    val body: ByteArray? = null,
    val contentType: String = "application/json; charset=utf-8",
    val headers: Map<String, String> = emptyMap(),
)

fun <T> ok(serializer: KSerializer<T>, value: T, status: Int = 200) =
    Response(status, json.encodeToString(serializer, value).toByteArray())

fun empty(status: Int = 200, headers: Map<String, String> = emptyMap()) = Response(status, headers = headers)

/** One request: method, path segments (decoded, empty ones dropped, so "/topic//subscribe" = topic/subscribe), query, body. */
class Call(val exchange: HttpExchange) {
    val method: String = exchange.requestMethod.uppercase()
    val path: List<String> = exchange.requestURI.path.split('/').filter { it.isNotEmpty() }
    val query: Map<String, String> = exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
        val key = it.substringBefore('=')
        URLDecoder.decode(key, Charsets.UTF_8) to URLDecoder.decode(it.substringAfter('=', ""), Charsets.UTF_8)
    }
    val body: ByteArray by lazy { exchange.requestBody.readBytes() }
    val text: String get() = body.toString(Charsets.UTF_8)

    fun header(name: String): String? = exchange.requestHeaders.getFirst(name)

    /** The bearer token, if the request carries one. */
    fun bearer(): String? = header("Authorization")?.takeIf { it.startsWith("Bearer ") }?.removePrefix("Bearer ")?.trim()

    /** Decodes the JSON body with the app's own serializer; a body that does not fit is a 400. */
    fun <T> decode(serializer: KSerializer<T>): T = try {
        json.decodeFromString(serializer, text)
    } catch (e: Exception) {
        throw ApiError(400, "SERIALIZATION_ERROR", "Bad Request", "The request body could not be read: ${e.message}")
    }
}

class StubServer private constructor(
    val store: Store,
    val accessTokenLifetime: Duration,
    val refreshTokenLifetime: Duration,
) {
    val jwt = Jwt()
    private lateinit var http: HttpServer

    /** The bound port. */
    val port: Int get() = http.address.port

    /** "<loopback address>:<port>" (127.0.0.1:<port>): the value for the system property renmedex.ngrokEndpoint (Local environment). */
    val endpoint: String get() = "${http.address.address.hostAddress}:$port"

    fun stop() {
        http.stop(0)
    }

    private fun handle(exchange: HttpExchange) {
        val call = Call(exchange)
        val response = try {
            synchronized(store) { route(call) }
        } catch (e: ApiError) {
            val body = buildJsonObject {
                put("code", e.code?.let { JsonPrimitive(it) } ?: JsonNull)
                put("title", JsonPrimitive(e.title))
                put("message", e.message?.let { JsonPrimitive(it) } ?: JsonNull)
                put("detailCodes", e.detailCodes?.let { codes -> JsonArray(codes.map { JsonPrimitive(it) }) } ?: JsonNull)
            }
            Response(e.status, if (call.method == "HEAD") null else body.toString().toByteArray())
        } catch (e: Throwable) {
            e.printStackTrace()
            Response(500, """{"code":null,"title":"Internal Server Error","message":${JsonPrimitive(e.toString())},"detailCodes":null}""".toByteArray())
        }
        println("stubserver: ${call.method} ${exchange.requestURI} -> ${response.status}")
        try {
            response.headers.forEach { (k, v) -> exchange.responseHeaders.set(k, v) }
            val body = response.body
            if (body == null || call.method == "HEAD") {
                exchange.sendResponseHeaders(response.status, -1)
            } else {
                exchange.responseHeaders.set("Content-Type", response.contentType)
                exchange.sendResponseHeaders(response.status, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
        } finally {
            exchange.close()
        }
    }

    /** The endpoints the api package's *Impl classes call (paths under the base URL). */
    private fun route(call: Call): Response {
        val p = call.path
        val m = call.method
        return when {
            // Authentication (api/AuthenticationApiImpl.kt)
            m == "POST" && p == listOf("auth", "refresh") -> refresh(call)
            m == "POST" && p == listOf("api", "v2", "auth", "login") -> login(call)
            m == "POST" && p == listOf("api", "v2", "auth", "register") -> register(call)
            m == "POST" && p == listOf("api", "v2", "auth", "respondtoauthchallenge") -> respondToAuthChallenge(call)
            // Users (api/UsersApiImpl2.kt)
            m == "GET" && p == listOf("user") -> getUser(call)
            m == "PATCH" && p == listOf("user") -> updateUsageInfo(call)
            m == "DELETE" && p == listOf("user") -> deleteUser(call)
            m == "GET" && p == listOf("user", "referral") -> referral(call)
            m == "GET" && p == listOf("user", "ephemeral-key") -> ephemeralKey(call)
            m == "POST" && p == listOf("user", "forgot-password") -> forgotPassword(call)
            m == "POST" && p == listOf("user", "reset-password") -> resetPassword(call)
            m == "POST" && p == listOf("user", "profile-image") -> uploadProfileImage(call)
            m == "HEAD" && p.size == 2 && p[0] == "users" -> userExists(p[1])
            // The URL the profile-image upload answers in its Location header.
            m == "GET" && p.size == 2 && p[0] == "images" -> image(p[1])
            // Restaurants (api/RestaurantsApiImpl.kt)
            m == "GET" && p == listOf("restaurants") -> restaurants(call)
            m == "GET" && p == listOf("restaurants", "locations") -> locations(call)
            m == "POST" && p == listOf("restaurants", "search") -> search(call)
            m == "GET" && p.size == 2 && p[0] == "restaurants" -> restaurant(call, p[1])
            // Reservations (api/ReservationsApiImpl.kt)
            m == "GET" && p == listOf("reservations") -> reservations(call)
            m == "POST" && p == listOf("reservations") -> makeReservation(call)
            m == "PUT" && p.size == 4 && p[0] == "reservations" && p[2] == "event" -> reservationEvent(call, p[1], p[3])
            // Offers, info (api/OffersApiImpl.kt, api/InfoApiImpl.kt)
            m == "GET" && p == listOf("offers") -> offers(call)
            m == "GET" && p == listOf("info") -> info()
            // Subscriptions (api/SubscriptionsApiImpl.kt)
            m == "POST" && p == listOf("subscriptions") -> subscribe(call)
            m == "GET" && p == listOf("subscriptions") -> subscription(call)
            m == "DELETE" && p.size == 2 && p[0] == "subscriptions" -> cancelSubscription(call, p[1])
            m == "PUT" && p.size == 3 && p[0] == "subscriptions" && p[2] == "reactivate" -> reactivate(call, p[1])
            m == "PUT" && p.size == 3 && p[0] == "subscriptions" && p[2] == "paymentMethod" -> updatePaymentMethod(call, p[1])
            // Topics, device tokens (api/TopicApiImpl.kt, api/DeviceTokenApiImpl.kt)
            m == "POST" && p == listOf("topic", "subscribe") -> subscribeToTopic(call)
            m == "PATCH" && p == listOf("devicetokens") -> saveDeviceToken(call)
            m == "DELETE" && p == listOf("devicetokens") -> deleteDeviceToken(call)
            else -> throw ApiError(404, null, "Not Found", "No endpoint $m /${p.joinToString("/")}")
        }
    }

    companion object {
        /**
         * Starts a server on the loopback address (127.0.0.1) and [port] (0 = any free port; read the bound one from [port]).
         * Tokens live [accessTokenLifetime] (access) and [refreshTokenLifetime] (refresh); a short
         * access lifetime makes the client refresh.
         */
        fun start(
            port: Int,
            accessTokenLifetime: Duration = 15.minutes,
            refreshTokenLifetime: Duration = 30.days,
        ): StubServer {
            val server = StubServer(Store(), accessTokenLifetime, refreshTokenLifetime)
            server.http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
                createContext("/") { server.handle(it) }
                start()
            }
            return server
        }
    }
}
