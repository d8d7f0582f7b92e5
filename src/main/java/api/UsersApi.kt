package api

import errors.ServerError
import kotlinx.serialization.Serializable
import app.domain.CancelReason
import app.domain.Referral
import app.domain.UsageInfo
import app.domain.User

/**
 * Each call returns an ApiResponse holding either the result or a ServerError.
 */
interface UsersApi {
    suspend fun getUser(): ApiResponse<User, ServerError>

    suspend fun getReferral(): ApiResponse<Referral, ServerError>

    /** Succeeds when a user with this e-mail exists. */
    suspend fun getUserByEmail(email: String): ApiResponse<Unit, ServerError>

    /** The raw Stripe ephemeral-key JSON for the signed-in customer. */
    suspend fun ephemeralKey(apiVersion: String): ApiResponse<String, ServerError>

    suspend fun forgotPassword(email: String): ApiResponse<Unit, ServerError>

    suspend fun resetPassword(data: ResetPasswordData): ApiResponse<Unit, ServerError>

    suspend fun updateUsageInfo(id: Int, usageInfo: UsageInfo): ApiResponse<Unit, ServerError>

    /** Uploads the profile image and returns its new URL. */
    suspend fun uploadAvatar(avatar: ByteArray): ApiResponse<String, ServerError>

    /**
     * The deletion reason travels in the request body, not in the path.
     */
    suspend fun deleteUser(id: Int, body: UserDeletion): ApiResponse<Unit, ServerError>

    /**
     * Sends the email, the new password and a verification code together in one request.
     */
    @Serializable
    data class ResetPasswordData(
            val email: String,
            val password: String,
            val verificationCode: String
    )

    /**
     * The comment defaults to null, so only a reason is required.
     */
    @Serializable
    data class UserDeletion(
            val reason: CancelReason,
            val comment: String? = null
    )
}
