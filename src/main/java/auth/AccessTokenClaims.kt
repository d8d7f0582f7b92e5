package auth

import app.domain.Role
import app.serialization.InstantSerializer
import app.token.TokenClaims
import kotlinx.serialization.Required
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import temporal.CalendarDate

@Serializable
@SerialName("com.renmedex.auth.AccessTokenClaims")
data class AccessTokenClaims(
    @Required val sub: String = "",
    @Required @SerialName(value = "") val version: Int = 1,
    @Serializable(with = InstantSerializer::class) val exp: CalendarDate, val role: Role
) : TokenClaims {
    fun versionText() = version.toString()

    override fun toString() = "AccessTokenClaims(sub=$sub$version, exp=$exp, role=$role)"
}
