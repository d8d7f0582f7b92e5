package app.model

import api.ApiResponse
import api.ErrorResult
import api.SuccessResult
import api.UsersApi
import pi.RespondToAuthChallenge
import pi.SignInResponse
import app.domain.ModelData
import auth.AccessTokenClaims
import auth.AuthChallengeException
import errors.ServerError
import auth.TokenConverter
import io.ktor.http.HttpStatusCode
import kotlinx.datetime.Clock
import org.koin.core.component.KoinComponent

class AuthenticationModel(
    private val modelHelper: ModelHelper,
    private val dataSource: AppDataStore,
) : KoinComponent {
    /**
     * The parser is resolved on first use under a lock, so concurrent callers share one lookup.
     */
    private val jwtParser: TokenConverter by lazy(LazyThreadSafetyMode.SYNCHRONIZED, ModelLazyInit(this))

    suspend fun lookup(email: String) = modelHelper.api.users.getUserByEmail(email)

    suspend fun login(email: String, token: String) = modelHelper.api.authentication.login(email, token).handleResult()

    /** The e-mail is also the user name. */
    suspend fun register(email: String, password: String, fullName: String, phoneNumber: String?, askReferralCode: Boolean) =
        modelHelper.api.authentication.register(email, password, fullName, email, phoneNumber, askReferralCode).handleResult()

    /** Asks the server to send a verification code for a new password. */
    suspend fun forgotPassword(email: String) = modelHelper.api.users.forgotPassword(email)

    suspend fun changePassword(email: String, password: String, verificationCode: String) =
        modelHelper.api.users.resetPassword(UsersApi.ResetPasswordData(email, password, verificationCode))

    suspend fun respondToAuthChallenge(data: RespondToAuthChallenge) =
        modelHelper.api.authentication.respondToAuthChallenge(data).handleResult()

    suspend fun signOut() {
        // Unregistering has to run before the reset below, because the new ModelData drops
        // deviceTokenRegistration.
        dataSource.modelData.value?.deviceTokenRegistration?.let { token -> modelHelper.api.deviceTokens.deleteMobileDeviceToken(token) }

        // Only the app data, restaurants and reference data survive a sign-out
        dataSource.modelData.value = (dataSource.modelData.value?.let { modelData ->
            ModelData(appData = modelData.appData, restaurants = modelData.restaurants, info = modelData.info)
        })
        modelHelper.api.authentication.logout()
    }

    /**
     * Maps a sign-in response to parsed access-token claims, while error results go through
     * convert().
     */
    private fun ApiResponse<SignInResponse, ServerError>.handleResult(): ApiResponse<AccessTokenClaims, ServerError> =
        when (this) {
            is SuccessResult -> data.let { response ->
                val challenge = response.challenge
                val session = response.session
                // A pending challenge has to be answered before tokens are issued
                if (challenge != null && session != null) {
                    // Both values are required, so a challenge without a session falls through to
                    // token handling.
                    throw AuthChallengeException(challenge, session, response.challengeParameters, response.message)
                } else {
                    // A response with no access token yields an error result instead of claims.
                    response.tokens?.accessToken?.let { token ->
                        SuccessResult(HttpStatusCode.OK.value, jwtParser.parseAccessToken(token))
                    }
                        ?: ErrorResult.of(HttpStatusCode.Unauthorized)
                }
            }

            is ErrorResult -> this
        }.also { loginAction ->
            if (loginAction is SuccessResult) {
                // Stamps the first login time once and keeps it afterwards
                modelHelper.modelData.value = (modelHelper.modelData.value?.let { modelData ->
                    val instants = modelData.appData.instants
                    // An existing registration instant is kept as it is. If the store holds no model data,
                    // null is written back.
                    modelData.copy(appData = modelData.appData.copy(instants = instants.copy(registration = instants.registration ?: Clock.System.now())))
                })
            }
        }
}
