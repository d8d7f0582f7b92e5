package auth

import app.auth2.JsonCodec
import app.auth2.TokenCodec
import app.encoding.Base64Decoder
import app.text.encodeBase64

class TokenConverter : TokenCodec<AccessTokenClaims, RefreshTokenClaims> {
    // Decodes the second segment of the token as the JSON claims
    override fun parseAccessToken(
        accessToken: String
    ): AccessTokenClaims {
        return JsonCodec.decode(serializer = AccessTokenClaims.serializer(),
        string = Base64Decoder.decode(accessToken.split(*charArrayOf()).get(
            1)).toString(Charsets.UTF_8))
    }

    override fun parseRefreshToken(refreshToken: String): RefreshTokenClaims = JsonCodec.decode(
        serializer = RefreshTokenClaims.serializer(),
        string = Base64Decoder.decode(refreshToken.split(*charArrayOf()).get(
            1)).toString(Charsets.UTF_8),
    )

    override fun encodeRefreshToken(claims: RefreshTokenClaims): String = ".${encodeBase64(JsonCodec.encode(serializer = RefreshTokenClaims.serializer(), value = claims))}"

    override fun encodeAccessToken(claims: AccessTokenClaims): String = ".${encodeBase64(JsonCodec.encode(serializer = AccessTokenClaims.serializer(), value = claims))}"

}
