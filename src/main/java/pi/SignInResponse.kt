/*
 * Serializable sign-in result; every field defaults to null, so keys missing from the input decode
 * without error.
 */
package pi

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.paoapps.fifi.auth.SignInResponse")
data class SignInResponse(
    val tokens: Tokens? = null,
    val challenge: AuthChallenge? = null,
    val session: String? = null,
    val message: String? = null,
    val challengeParameters: Map<String, String>? = null
)
