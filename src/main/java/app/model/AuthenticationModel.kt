package app.model

import api.RepositoryScope
import api.UsersApi
import pi.RespondToAuthChallenge
import pi.SignInResponse
import app.domain.ModelData
import app.model2.AppModelImpl
import auth.AccessTokenClaims
import auth.AuthChallengeException
import errors.ServerError
import helpers.ModelHelper
import jwt.JwtParser
import kotlinx.datetime.Clock
import org.koin.core.component.KoinComponent
import result.ApiResponse
import result.ErrorResult
import result.SuccessResult

class AuthenticationModel(
    private val modelHelper: ModelHelper<ModelData, AccessTokenClaims, RepositoryScope, ServerError>,
    private val dataSource: AppModelImpl,
) : KoinComponent {
    /**
     * The parser is resolved on first use under a lock, so concurrent callers share one lookup.
     */
    private val jwtParser: JwtParser by lazy(LazyThreadSafetyMode.SYNCHRONIZED, ModelLazyInit(this))

    suspend fun lookup(email: String) = modelHelper.api.usersApi().lookup(email)

    suspend fun lookupUser(token: String) = modelHelper.api.authenticationApi().lookupUser(token)

    suspend fun login(email: String, token: String) = modelHelper.api.authenticationApi().login(email, token).handleResult()

    suspend fun register(email: String, firstName: String, lastName: String, phoneNumber: String?, marketingTracking: Boolean) =
        modelHelper.api.authenticationApi().register(email, firstName, lastName, phoneNumber, marketingTracking).handleResult()

    suspend fun changePassword(email: String, oldPassword: String, newPassword: String) =
        modelHelper.api.usersApi().resetPassword(UsersApi.ResetPasswordData(email, oldPassword, newPassword))

    suspend fun respondToAuthChallenge(data: RespondToAuthChallenge) =
        modelHelper.api.authenticationApi().respondToAuthChallenge(data).handleResult()

    suspend fun signOut() {
        // Unregistering has to run before the reset below, because the new ModelData drops
        // deviceTokenRegistration.
        dataSource.modelData().get()?.deviceTokenRegistration?.let { token -> modelHelper.api.devicesApi().unregister(token) }

        // Only the app data, restaurants and reference data survive a sign-out
        dataSource.modelData().set(dataSource.modelData().get()?.let { modelData ->
            ModelData(appData = modelData.appData, restaurants = modelData.restaurants, referenceData = modelData.referenceData)
        })
        modelHelper.api.authenticationApi().clearSession()
    }

    /**
     * Maps a sign-in response to parsed access-token claims, while error results go through
     * convert().
     */
    private fun ApiResponse<SignInResponse, ServerError>.handleResult() =
        when (this) {
            is SuccessResult -> entity.let { response ->
                val challenge = response.challenge
                val session = response.session
                // A pending challenge has to be answered before tokens are issued
                if (challenge != null && session != null) {
                    // Both values are required, so a challenge without a session falls through to
                    // token handling.
                    throw AuthChallengeException(challenge, session, response.challengeParameters)
                } else {
                    // A response with no access token yields an error result instead of claims.
                    response.tokens?.accessToken?.let { token ->
                        SuccessResult<AccessTokenClaims, ServerError>(ik.v_2.c.a, jwtParser.parse(token))
                    }
                        ?: ErrorResult.fromStatus(ik.v_2.i)
                }
            }

            is ErrorResult<SignInResponse, ServerError> -> convert()
        }.also { loginAction ->
            if (loginAction is SuccessResult) {
                // Stamps the first login time once and keeps it afterwards
                modelHelper.modelStore.set(modelHelper.modelStore.get()?.let { modelData ->
                    val settings = modelData.appData.settings
                    // An existing firstLoginAt is kept as it is. If the store holds no model data,
                    // null is written back.
                    modelData.copy(appData = modelData.appData.copy(settings = settings.copy(firstLoginAt = settings.firstLoginAt ?: Clock.System.now())))
                })
            }
        }
}
