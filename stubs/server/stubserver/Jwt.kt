// Stand-in for the app's backend (not part of the app): JWTs of the stub server. The payloads are the
// app's own claim types (auth.AccessTokenClaims / auth.RefreshTokenClaims), which auth.TokenConverter
// decodes from the second segment; the signature is an HMAC-SHA256 only this server checks.
package stubserver

import app.auth2.json
import app.domain.Role
import auth.AccessTokenClaims
import auth.RefreshTokenClaims
import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull
import java.security.SecureRandom

/** Issues and checks the tokens of one server instance (a new secret per instance). */
class Jwt {
    private val secret = ByteArray(32).also { SecureRandom().nextBytes(it) }
    private val encoder = Base64.getUrlEncoder().withoutPadding()
    private val header = encoder.encodeToString("""{"alg":"HS256","typ":"JWT"}""".toByteArray())

    fun accessToken(userId: Int, version: Int, role: Role, exp: Instant): String =
        sign(json.encodeToString(AccessTokenClaims.serializer(), AccessTokenClaims(userId.toString(), version, exp, role)))

    fun refreshToken(userId: Int, refreshId: Int, role: Role, exp: Instant): String =
        sign(json.encodeToString(RefreshTokenClaims.serializer(), RefreshTokenClaims(userId.toString(), refreshId, exp, role)))

    private fun sign(payloadJson: String): String {
        val unsigned = header + "." + encoder.encodeToString(payloadJson.toByteArray())
        return unsigned + "." + encoder.encodeToString(hmac(unsigned))
    }

    private fun hmac(text: String): ByteArray =
        Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(secret, "HmacSHA256")) }.doFinal(text.toByteArray())

    /** The claims of a token this server signed; the kind is told by "version" (access) or "refreshId" (refresh). */
    class Claims(val userId: Int, val counter: Int, val exp: Instant, val isRefresh: Boolean)

    /** Null when the token is malformed, not signed here, or expired. */
    fun verify(token: String): Claims? {
        val parts = token.split('.')
        if (parts.size != 3) return null
        val expected = encoder.encodeToString(hmac(parts[0] + "." + parts[1]))
        if (expected != parts[2]) return null
        val payload = try {
            json.parseToJsonElement(Base64.getUrlDecoder().decode(parts[1]).toString(Charsets.UTF_8)) as JsonObject
        } catch (e: Exception) {
            return null
        }
        val userId = payload["sub"]?.jsonPrimitive?.contentOrNull?.toIntOrNull() ?: return null
        val exp = payload["exp"]?.jsonPrimitive?.longOrNull?.let { Instant.fromEpochSeconds(it) } ?: return null
        if (exp < Clock.System.now()) return null
        val refreshId = payload["refreshId"]?.jsonPrimitive?.contentOrNull?.toIntOrNull()
        val version = payload["version"]?.jsonPrimitive?.contentOrNull?.toIntOrNull()
        return when {
            refreshId != null -> Claims(userId, refreshId, exp, true)
            version != null -> Claims(userId, version, exp, false)
            else -> null
        }
    }
}
