/*
 * Defines the API surface that the rest of the app programs against. One scope bundles an API
 * object per domain, plus the signed-in claims and the auth state as flows. Every suspend call
 * answers with an ApiResponse, so a caller branches on SuccessResult or ErrorResult, and the error
 * side is always typed with ServerError.
 */
package api

import app.domain.DeviceToken
import app.domain.DeviceTokenRegistration
import app.domain.Info
import app.domain.Offer
import app.domain.Reservation
import app.domain.Subscription
import app.topic.TopicSubscription
import auth.AccessTokenClaims
import auth.AuthState
import errors.ServerError
import kotlinx.coroutines.flow.Flow
import pi.RespondToAuthChallenge
import pi.SignInResponse
import pi.Tokens

/** All APIs of one environment: the real client (ApiClient) or the in-app mock (MockStore). */
interface RepositoryScope {
    /**
     * Covers sign-in, registration, challenge answers and token refresh; logout is its only call
     * that neither suspends nor returns a result.
     */
    val authentication: AuthenticationApi
    val users: UsersApi
    val restaurants: RestaurantsApi
    val reservations: ReservationsApi
    val offers: OffersRepository
    val subscriptions: SubscriptionRepository
    val info: InfoRepository
    val topics: TopicApi
    val deviceTokens: DeviceTokenApi

    /** Claims of the current access token; null while signed out. */
    val claims: Flow<AccessTokenClaims?>

    /**
     * A function rather than a property, so each call hands back a Flow; null is an allowed
     * emission.
     */
    fun authState(): Flow<AuthState?>
}

interface AuthenticationApi {
    fun logout()
    /**
     * Trades a refresh token for a new Tokens value; a failure arrives as an ErrorResult, not as a
     * thrown exception.
     */
    suspend fun refreshTokens(refreshToken: String): ApiResponse<Tokens, ServerError>
    /**
     * Login, register and respondToAuthChallenge all answer with SignInResponse, so a caller can
     * handle the three outcomes on one path.
     */
    suspend fun login(username: String, password: String): ApiResponse<SignInResponse, ServerError>
    /**
     * The phone number may be left null, and askReferralCode is passed on as given.
     */
    suspend fun register(
        username: String,
        password: String,
        fullName: String,
        email: String,
        phoneNumber: String?,
        askReferralCode: Boolean,
    ): ApiResponse<SignInResponse, ServerError>
    suspend fun respondToAuthChallenge(body: RespondToAuthChallenge): ApiResponse<SignInResponse, ServerError>
}

/** Which reservations to list. */
enum class TimePeriod { FUTURE, PAST }

interface ReservationsApi {
    /**
     * Records an event on reservation id; both the actor type and the free-text message may be
     * null, and success carries no data.
     */
    suspend fun performAction(id: Int, eventName: String, eventType: Reservation.Change.Actor?, message: String?): ApiResponse<Unit, ServerError>
    suspend fun makeReservation(reservation: Reservation): ApiResponse<Reservation, ServerError>
    /**
     * FUTURE or PAST narrows the list; null leaves the period unset.
     */
    suspend fun reservations(timePeriod: TimePeriod?): ApiResponse<List<Reservation>, ServerError>
}

interface OffersRepository {
    suspend fun offers(): ApiResponse<List<Offer>, ServerError>
}

interface SubscriptionRepository {
    /**
     * Every subscription call here, including cancel and reactivate, answers with a Subscription,
     * so a caller can show the state after the change straight from the result.
     */
    suspend fun subscribe(offer: Offer, paymentMethodId: String): ApiResponse<Subscription, ServerError>
    suspend fun retrieve(): ApiResponse<Subscription, ServerError>
    suspend fun cancel(subscriptionId: String): ApiResponse<Subscription, ServerError>
    suspend fun reactivate(subscriptionId: String): ApiResponse<Subscription, ServerError>
    suspend fun updatePaymentMethod(subscriptionId: String, paymentMethodId: String): ApiResponse<Subscription, ServerError>
}

interface InfoRepository {
    suspend fun info(): ApiResponse<Info, ServerError>
}

interface TopicApi {
    suspend fun subscribeToTopic(body: TopicSubscription): ApiResponse<Unit, ServerError>
}

interface DeviceTokenApi {
    /**
     * The DeviceTokenRegistration returned here is the value that deleteMobileDeviceToken takes,
     * so a token must be saved before it can be deleted.
     */
    suspend fun saveMobileDeviceToken(token: DeviceToken): ApiResponse<DeviceTokenRegistration, ServerError>
    suspend fun deleteMobileDeviceToken(tokenRequest: DeviceTokenRegistration): ApiResponse<Unit, ServerError>
}
