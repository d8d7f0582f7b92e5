/*
 * Turns claims into tokens and back, where the second dot-separated segment holds URL-safe Base64
 * of the claims JSON from the shared json instance.
 */
package auth

import app.auth2.json
import java.util.Base64

class TokenConverter {
    // Decodes the second segment of the token as the JSON claims
    fun parseAccessToken(
        accessToken: String
    ): AccessTokenClaims {
        // A token with no dot throws IndexOutOfBoundsException; bad Base64 or bad JSON also
        // throws.
        return json.decodeFromString(deserializer = AccessTokenClaims.serializer(),
        string = Base64.getUrlDecoder().decode(accessToken.split('.').get(
            1)).toString(Charsets.UTF_8))
    }

    fun parseRefreshToken(refreshToken: String): RefreshTokenClaims = json.decodeFromString(
        deserializer = RefreshTokenClaims.serializer(),
        string = Base64.getUrlDecoder().decode(refreshToken.split('.').get(
            1)).toString(Charsets.UTF_8),
    )

    /**
     * The result is an empty first segment and a dot, then the unpadded payload, so ".abc" splits
     * into "" and "abc" and parses back.
     */
    fun encodeRefreshToken(claims: RefreshTokenClaims): String = ".${Base64.getUrlEncoder().withoutPadding().encodeToString(json.encodeToString(RefreshTokenClaims.serializer(), claims).toByteArray())}"

    fun encodeAccessToken(claims: AccessTokenClaims): String = ".${Base64.getUrlEncoder().withoutPadding().encodeToString(json.encodeToString(AccessTokenClaims.serializer(), claims).toByteArray())}"

}
