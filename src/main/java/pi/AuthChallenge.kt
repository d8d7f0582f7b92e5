package pi

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A step the server asks for before it issues tokens. */
@Serializable
enum class AuthChallenge {
    @SerialName("NEW_PASSWORD_REQUIRED") NewPasswordRequired,
    @SerialName("EMAIL_VERIFICATION_REQUIRED") VerifyEmail,
    @SerialName("ASK_REFERRAL_CODE") AskReferralCode,
}

/** The answer to an [AuthChallenge]. */
@Serializable
sealed class ChallengeResponse {
    /** A new password for [email]. */
    @Serializable
    @SerialName("password")
    data class Password(val email: String, val password: String) : ChallengeResponse()

    /** A code: the e-mail verification code or the (optional) referral code. */
    @Serializable
    @SerialName("code")
    data class Totp(val email: String, val code: String?) : ChallengeResponse()
}
