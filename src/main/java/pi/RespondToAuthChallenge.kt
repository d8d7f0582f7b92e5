/*
 * Serializable payload answering an auth challenge, carrying the challenge, its response and the
 * session string.
 */
package pi

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.paoapps.fifi.auth.RespondToAuthChallenge")
data class RespondToAuthChallenge(
    val challenge: AuthChallenge,
    val challengeResponse: ChallengeResponse,
    val session: String
)
