/*
 * Builds the API for the chosen environment and exposes app-wide state as flows on top of
 * BaseModel. Auth-based values such as the pending count and role follow whichever RepositoryScope
 * apiFlow currently holds. Service messages are kept in a local state flow. Muting a message
 * writes its id into modelData's appData, and restaurantsFlow then hides it. saveToken stores the
 * push token in settings and registers it once the API reports an auth state; syncTokens registers
 * it again when modelData holds no registration. setServiceDay rewrites the search parameters, and
 * sendRequest asks the backend to delete the signed-in user.
 */
package app.model

import api.ApiClient
import api.ApiResponse
import api.ErrorResult
import api.RepositoryScope
import api.UsersApi
import api.SuccessResult
import app.domain.AccessLevel
import app.domain.CancelReason
import app.domain.DeviceToken
import app.domain.ModelData
import app.domain.PersistentState
import app.domain.Role
import app.messaging.ServiceMessage
import app.messaging.ServiceMessage.MessageTarget
import app.mock.MockStore
import auth.AuthState
import errors.ServerError
import app.result.AsyncResult
import com.russhwolf.settings.Settings
import di.settings.SettingsQualifier
import io.ktor.http.HttpStatusCode
import java.time.DayOfWeek
import kotlin.time.Duration.Companion.hours
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.TimeZone
import kotlinx.datetime.plus
import kotlinx.datetime.toLocalDateTime
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

abstract class AppModelImpl(
    scope: CoroutineScope,
    environment: ApiEnvironment,
    private val apiKey: String
) :
    BaseModel(
        scope,
        environment
    ),
    AppDataStore {
    /**
     * Fixed to PUBLIC, so every device token registration sends this level.
     */
    private val appType: AccessLevel = AccessLevel.PUBLIC

    /**
     * transformLatest drops the old scope's auth stream whenever apiFlow emits a new scope, so the
     * count tracks the current API. A null auth state gives null, and distinctUntilChanged
     * suppresses repeated values.
     */
    override val pendingCount: Flow<Int?> = apiFlow
        .transformLatest<RepositoryScope, AuthState?> { flatMapLatestFirst(it) }
        .map { it?.pendingCount }
        .distinctUntilChanged()

    /**
     * Same pipeline as pendingCount, but it reads the role instead.
     */
    override val role: Flow<Role?> = apiFlow
        .transformLatest<RepositoryScope, AuthState?> { flatMapLatestSecond(it) }
        .map { it?.role }
        .distinctUntilChanged()

    override val authenticationModel = AuthenticationModel(modelHelper, this)

    override val usersModel = UsersModelImpl(modelHelper, this)

    override val reservationCache = ReservationsModelImpl(modelHelper, this)

    override val customerCache = SubscriptionsModel(modelHelper, this)

    override val offersCache = BlockedCacheRepository(modelHelper)

    override val restaurantsModel = RestaurantsModel(modelHelper)

    init {
        // Organization and restaurant data is cached for one hour
        createBlockedCache(1.hours, null, ModelData::organizations, "organizations", false)
        createBlockedCache(1.hours, 1.hours, ModelData::organizationInvitations, "organizationInvitations", false)
        createBlockedCache(1.hours, null, ModelData::manageRestaurants, "manageRestaurants", false)
    }

    override val referralCache = InfoModelImpl(modelHelper)

    /**
     * Backing store for service messages; setServiceMessages replaces the whole list rather than
     * merging into it.
     */
    private val messages: MutableStateFlow<List<ServiceMessage>> = MutableStateFlow(emptyList())

    override val messagesFlow: StateFlow<List<ServiceMessage>> = messages

    override fun setServiceMessages(serviceMessages: List<ServiceMessage>) {
        messages.value = serviceMessages
    }

    override val isActive: Boolean? = false

    override fun createApi(environment: ApiEnvironment, appVersion: String): RepositoryScope =
        when (environment) {
            ApiEnvironment.ProductionEnvironment -> ApiClient(environment, appVersion, apiKey)
            // Offline and test environments use MockStore, which receives neither the app version
            // nor apiKey.
            ApiEnvironment.OfflineEnvironment, ApiEnvironment.TestEnvironment -> MockStore()
            // Local runs the real client against "http://" + BuildConfig.NGROK_ENDPOINT.
            ApiEnvironment.LocalEnvironment -> ApiClient(environment, appVersion, apiKey)
        }

    override val restaurantsFlow: Flow<List<ServiceMessage>>
        get() {
            val target = MessageTarget.RESTAURANTS
            // Each read of this property builds a new combined flow that emits whenever the
            // messages or modelData change. A message passes only if it targets RESTAURANTS and
            // its id is not muted. When modelData is null, the != true test lets every targeted
            // message through.
            return combine(messagesFlow, modelData) { serviceMessages, data ->
                serviceMessages.filter {
                    it.targets.contains(target) && data?.appData?.mutedMessages?.contains(it.id) != true
                }
            }
        }

    override fun setServiceDay(day: String) {
        // The name is matched case-insensitively, so "monday" and "MONDAY" both work; an unknown
        // name leaves the model untouched.
        val dayOfWeek = kotlinx.datetime.DayOfWeek.values().find { it.name.equals(day, ignoreCase = true) }

        dayOfWeek?.let {
            // If modelData is null, it stays null.
            modelData.value = modelData.value?.let { currentData ->
                val appData = currentData.appData
                val search = appData.state.search
                val searchParameters = search.searchParameters
                // Seven consecutive days starting today cover every weekday, so the search below
                // always finds a match. On a Wednesday, "monday" gives today+5, and Wednesday's
                // own name gives today.
                val today = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).date

                // Calculate the next occurrence of the specified day within the next week
                val nextOccurrence =
                    (0..6)
                        .map { today.plus(it, DateTimeUnit.DAY) }
                        .firstOrNull { it.dayOfWeek == dayOfWeek }
                        ?: throw IllegalStateException("Shouldn't happen")

                // Builds a new PersistentState from the updated search alone, with the available
                // date set to the found day and the minimum discount set to 50.
                currentData.copy(
                    appData = appData.copy(
                        state = PersistentState(
                            search.copy(
                                searchParameters = searchParameters.copy(
                                    availableDate = nextOccurrence,
                                    minDiscountPercentage = 50
                                )
                            )
                        )
                    )
                )
            }
        }
    }

    override fun registerMobileDeviceToken(token: String) {
        // Returns at once; the launched coroutine waits for the first API scope, then for a
        // non-null auth state, before it sends the token.
        scope.launch {
            val api = apiFlow.first()
            // Wait until the API has an authentication state
            api.authState().filterNotNull().first()
            val response = api.deviceTokens.saveMobileDeviceToken(
                DeviceToken(token, appType)
            )
            // Only a success is stored. An error leaves deviceTokenRegistration as it was, so if
            // it was null, syncTokens can register again later.
            if (response is SuccessResult) {
                modelData.value = modelData.value?.copy(deviceTokenRegistration = response.data)
            }
        }
    }

    /** The push token is kept in the plain settings under this key, so syncTokens can register it again. */
    private val tokenSettings: Settings by lazy { GlobalContext.get().get(named(SettingsQualifier.SETTINGS)) }

    /** Keeps a new push token and registers it with the backend. */
    override fun saveToken(token: String) {
        // The token is stored before registration starts, so it stays kept even if registration
        // fails.
        tokenSettings.putString(DEVICE_TOKEN_KEY, token)
        registerMobileDeviceToken(token)
    }

    /**
     * Registers the kept push token again when a user is signed in and the backend holds no
     * registration of this device (e.g. after a sign-out); without a kept token nothing happens.
     */
    override suspend fun syncTokens() {
        val token = tokenSettings.getStringOrNull(DEVICE_TOKEN_KEY) ?: return
        // Reads only the first auth state of the current API and does not wait, unlike
        // registerMobileDeviceToken. A null state skips registration.
        if (modelData.value?.deviceTokenRegistration == null && apiFlow.value.authState().first() != null) {
            registerMobileDeviceToken(token)
        }
    }

    override suspend fun sendRequest(
        reason: CancelReason,
        comment: String?
    ): ApiResponse<Unit, ServerError> {
        // If no loaded user result arrives, or its data is null, the request fails with
        // Unauthorized.
        val user = usersModel.user(false).firstOrNull { it !is AsyncResult.LoadingResult }?.data
            ?: return ErrorResult.of(HttpStatusCode.Unauthorized)
        // Uses whichever API scope is current when the call is made.
        val api = modelHelper.apiFlow.value.users
        return when (val response = api.deleteUser(
            user.id!!,
            UsersApi.UserDeletion(reason, comment)
        )) {
            is SuccessResult -> {
                // Keeps the success status code but drops the body; error responses are returned
                // unchanged.
                SuccessResult(response.code, Unit)
            }

            is ErrorResult -> response
        }
    }

    override fun removeServiceMessage(serviceMessage: ServiceMessage) {
        val id = serviceMessage.id

        // Does nothing when modelData is null.
        modelData.value?.let { currentData ->
            val appData = currentData.appData
            // Converting to a set drops duplicates, so muting the same id twice stores it once;
            // restaurantsFlow then filters that message out.
            modelData.value = currentData.copy(
                appData = appData.copy(
                    mutedMessages = (appData.mutedMessages.toSet() + id).toList()
                )
            )
        }
    }
}

/**
 * Settings key shared by saveToken and syncTokens.
 */
private const val DEVICE_TOKEN_KEY = "deviceToken"
