/*
 * Holds a refresh token's claims. sub and refreshId must be present in the decoded JSON despite
 * their defaults, and exp is serialized through InstantSerializer.
 */
package auth

import app.domain.Role
import app.serialization.InstantSerializer
import kotlinx.serialization.Required
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.datetime.Instant

@Serializable
@SerialName("com.renmedex.auth.RefreshTokenClaims")
data class RefreshTokenClaims(
    @Required val sub: String = "",
    @Required val refreshId: Int = 1,
    @Serializable(with = InstantSerializer::class) val exp: Instant, val role: Role,
)
