/*
 * Holds the claims that TokenConverter reads from and writes into the payload of an access token.
 */
package auth

import app.domain.Role
import app.serialization.InstantSerializer
import kotlinx.serialization.Required
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.datetime.Instant

/**
 * sub and version must appear in the decoded JSON even though they have defaults; exp goes through
 * InstantSerializer.
 */
@Serializable
@SerialName("com.renmedex.auth.AccessTokenClaims")
data class AccessTokenClaims(
    @Required val sub: String = "",
    @Required val version: Int = 1,
    @Serializable(with = InstantSerializer::class) val exp: Instant, val role: Role
) {
    fun versionText() = version.toString()

    override fun toString() = "AccessTokenClaims(sub=$sub$version, exp=$exp, role=$role)"
}
