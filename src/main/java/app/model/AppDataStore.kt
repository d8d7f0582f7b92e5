package app.model

import api.ApiResponse
import api.RepositoryScope
import app.domain.CancelReason
import app.domain.ModelData
import app.domain.Role
import app.domain.SearchData
import app.messaging.ServiceMessage
import errors.ServerError
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import notifications.LocalNotifications.Summary
import state.Reducer
/**
 * The app model: the model data, the current API and the sub-models the screens use.
 */
interface AppDataStore {
    val environment: ApiEnvironment
    val modelData: MutableStateFlow<ModelData?>
    val apiFlow: StateFlow<RepositoryScope>
    val pendingCount: Flow<Int?>
    val role: Flow<Role?>
    val authenticationModel: AuthenticationModel
    val usersModel: UsersModelImpl
    val reservationCache: ReservationsModelImpl
    val customerCache: SubscriptionsModel
    val offersCache: BlockedCacheRepository
    val restaurantsModel: RestaurantsModel
    val referralCache: InfoModelImpl
    val messagesFlow: StateFlow<List<ServiceMessage>>
    val restaurantsFlow: Flow<List<ServiceMessage>>
    val isActive: Boolean?
    val state: Flow<Summary>
    val reducers: List<Reducer<ModelData>>

    fun setServiceMessages(serviceMessages: List<ServiceMessage>)
    fun removeServiceMessage(serviceMessage: ServiceMessage)
    fun setServiceDay(day: String)
    fun registerMobileDeviceToken(token: String)
    /** Keeps a new push token and registers it with the backend (device tokens). */
    fun saveToken(token: String)
    /** Registers the kept push token again if the backend has no registration of this device. */
    suspend fun syncTokens()
    suspend fun sendRequest(reason: CancelReason, comment: String?): ApiResponse<Unit, ServerError>
    fun updateState(f: (SearchData) -> SearchData)
}
