package app.model

import api.ApiClient
import api.RepositoryScope
import api.UsersApi
import app.domain.AccessLevel
import app.domain.AppType
import app.domain.DeviceToken
import app.domain.ModelData
import app.domain.PersistentState
import app.domain.Role
import app.messaging.ServiceMessage
import app.messaging.ServiceMessage.MessageTarget
import app.mock.MockStore
import auth.AuthState
import errors.ServerError
import framework.api.ApiResponse
import framework.model.BaseModel
import framework.model.registerCache
import http.StatusCode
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

class AppModelImpl(
    private val scope: CoroutineScope,
    environment: ApiEnvironment,
    private val apiKey: String
) :
    BaseModel<ModelData, AuthState, ApiEnvironment, RepositoryScope, Int, ServerError>(
        scope,
        environment
    ),
    AppServices {
    private val appType: AppType = AppType.PUBLIC

    /**
     * Rebinds to the auth state of each new API and drops the old one. Null means no auth state
     * yet. Repeated counts are suppressed.
     */
    val pendingCount: Flow<Int?> = apiFlow
        .transformLatest<RepositoryScope, AuthState?> { flatMapLatestFirst(it) }
        .map { it?.pendingCount }
        .distinctUntilChanged()

    /**
     * Follows the same rebinding as pendingCount, but exposes the role. Null means no auth state.
     */
    override val state: Flow<Role?> = apiFlow
        .transformLatest<RepositoryScope, AuthState?> { flatMapLatestSecond(it) }
        .map { it?.role }
        .distinctUntilChanged()

    override val usersModel = UsersModelImpl(modelHelper, this)

    override val menuCache = MenuModel(modelHelper, this)

    override val reservationCache = ReservationsModelImpl(modelHelper, this)

    override val settingsCache = SettingsModel(modelHelper, this)

    override val customerCache = SubscriptionsModel(modelHelper, this)

    override val stateCache = OffersModel(modelHelper)

    override val organizationCache = OrganizationsModel(modelHelper, this)

    init {
        // Organization and restaurant data is cached for one hour
        registerCache(1.hours, null, ModelData::organizations, "organizations", false)
        registerCache(1.hours, 1.hours, ModelData::organizationInvitations, "organizationInvitations", false)
        registerCache(1.hours, null, ModelData::manageRestaurants, "manageRestaurants", false)
    }

    override val referralCache = InfoModelImpl(modelHelper, this)

    private val messages: MutableStateFlow<List<ServiceMessage>> = MutableStateFlow(emptyList())

    override val messagesFlow: StateFlow<List<ServiceMessage>> = messages

    /**
     * Replaces the whole list. Muted ids live in appData, so a replaced list is still filtered.
     */
    override fun setServiceMessages(serviceMessages: List<ServiceMessage>) {
        messages.value = serviceMessages
    }

    override val isActive: Boolean? = false

    override fun createApi(environment: ApiEnvironment, appVersion: String): RepositoryScope =
        when (environment.environmentCode) {
            EnvironmentCode.PROD -> ApiClient(environment, appVersion, apiKey)
            EnvironmentCode.MOCK -> MockStore()
            EnvironmentCode.LOCAL -> TODO()
            EnvironmentCode.DEV -> ApiClient(environment, appVersion, apiKey)
        }

    /**
     * Each access builds a new combined flow. It re-emits when either the messages or the model
     * data change. Null data or null mutedMessages mutes nothing.
     */
    override val restaurantsFlow: Flow<List<ServiceMessage>>
        get() {
            val target = MessageTarget.RESTAURANTS
            return combine(messagesFlow, modelData.flow) { serviceMessages, data ->
                serviceMessages.filter {
                    it.target == target && data?.appData?.mutedMessages?.contains(it.id) != true
                }
            }
        }

    /**
     * Matching against enum names ignores case, so "friday" and "FRIDAY" both match. Unknown names
     * and null model data leave modelData unchanged.
     */
    override fun setServiceDay(day: String) {
        val dayOfWeek = DayOfWeek.values().find { it.name.equals(day, ignoreCase = true) }

        dayOfWeek?.let {
            modelData.value = modelData.value?.let { currentData ->
                val appData = currentData.appData
                val search = appData.search.value
                val searchParameters = search.searchParameters
                // The date uses the device's default time zone. Offsets run 0..6 and start at
                // today, so asking for today's weekday gives today. On a Wednesday, "friday" gives
                // today plus two days. Seven consecutive days contain every weekday, so the throw
                // below is never reached.
                val today = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).date

                // Calculate the next occurrence of the specified day within the next week
                val nextOccurrence =
                    (0..6)
                        .map { today.plus(it, DateTimeUnit.DAY) }
                        .firstOrNull { it.dayOfWeek == dayOfWeek }
                        ?: throw IllegalStateException("Shouldn't happen")

                // Copying each nested level means only availableDate and minDiscountPercentage
                // change. Other search parameters keep their values.
                currentData.copy(
                    appData = appData.copy(
                        search = PersistentState(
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

    /**
     * Runs without waiting. It takes the first API and registers only once that API reports a
     * non-null auth state. A failed response stores nothing.
     */
    override fun registerMobileDeviceToken(token: String) {
        scope.launch {
            val api = apiFlow.first()
            // Wait until the API has an authentication state
            api.authState().filterNotNull().first()
            val response = api.devices().registerDevice(
                DeviceToken(token, appType)
            )
            if (response is ApiResponse.Success) {
                modelData.value = modelData.value?.copy(deviceTokenRegistration = response.data)
            }
        }
    }

    override suspend fun sendRequest(
        accessLevel: AccessLevel,
        token: String
    ): ApiResponse<Unit, ServerError> {
        // If no non-null user result arrives, or its data is null, the request fails with
        // Unauthorized.
        val user = usersModel.user(false).filterNotNull().firstOrNull()?.data
            ?: return ApiResponse.Failure.of(StatusCode.Unauthorized)
        // Reads the current API value without waiting for a new one.
        val api = usersModel.modelHelper.apiFlow.value.users()
        return when (val response = api.deleteUser(
            user.restaurantId!!,
            UsersApi.UserDeletion(accessLevel, token)
        )) {
            is ApiResponse.Success -> {
                organizationCache.refresh()
                // The result keeps the server's status code but drops the body.
                ApiResponse.Success(response.code, Unit)
            }

            is ApiResponse.Failure -> response.toFailure()
        }
    }

    /**
     * The set union makes muting idempotent: muting an id twice keeps one entry. With null model
     * data nothing happens.
     */
    override fun removeServiceMessage(serviceMessage: ServiceMessage) {
        val id = serviceMessage.id

        modelData.value?.let { currentData ->
            val appData = currentData.appData
            modelData.value = currentData.copy(
                appData = appData.copy(
                    mutedMessages = (appData.mutedMessages.toSet() + id).toList()
                )
            )
        }
    }
}
