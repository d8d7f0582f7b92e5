package api

import errors.ServerError
import kotlinx.serialization.Serializable
import app.domain.CancelReason
import app.domain.Referral
import app.domain.UsageInfo
import app.domain.User
import response.ApiResponse

/**
 * Each call returns an ApiResponse holding either the result or a ServerError.
 */
interface UsersApi {
    suspend fun getUser(): ApiResponse<User, ServerError>

    suspend fun getReferral(): ApiResponse<Referral, ServerError>

    suspend fun forgotPassword(email: String): ApiResponse<String, ServerError>

    suspend fun resetPassword(data: ResetPasswordData): ApiResponse<String, ServerError>

    suspend fun updateProfile(id: Int, body: UsageInfo): ApiResponse<User, ServerError>

    suspend fun uploadAvatar(avatar: ByteArray): ApiResponse<User, ServerError>

    suspend fun getUserByEmail(email: String): ApiResponse<User, ServerError>

    /**
     * The deletion reason travels in the request body, not in the path.
     */
    suspend fun delete(id: Int, body: UserDeletion): ApiResponse<String, ServerError>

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
