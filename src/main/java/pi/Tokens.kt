/*
 * Serializable token pair where the refresh token may be absent.
 */
package pi

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.paoapps.fifi.auth.Tokens")
data class Tokens(val accessToken: String, val refreshToken: String?)
