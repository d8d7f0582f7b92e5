package app.mock

import api.AuthenticationApi
import api.InfoRepository
import api.OffersRepository
import api.PreferencesProvider
import api.RepositoryScope
import api.ReservationsApi
import api.RestaurantsApi
import api.SettingsProvider
import api.SubscriptionRepository
import api.UsersApi
import auth.AccessTokenClaims
import auth.RefreshTokenClaims
import app.auth2.AuthStore
import errors.ServerError
import app.model.ApiEnvironment
import app.util.MiscUtils
import app.util.MockInfoRepository
import app.util.UserSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlin.jvm.internal.c0_2

/**
 * Runs against the offline environment, passing an empty string and an empty map to AuthStore.
 */
class MockStore : AuthStore<ApiEnvironment, AccessTokenClaims, RefreshTokenClaims, ServerError>(
    ApiEnvironment.Offline, "", emptyMap()
), RepositoryScope {

    private val actions: MockAuthenticationApi
    private val mockApi: RestaurantRepositoryImpl
    private val dataSource: MockUsersApi
    private val listingSource: MockReservationsApi
    private val sessionStore: OffersRepository
    private val navigator: MockSubscriptionApi
    private val userSource: SettingsProvider
    private val preferences: PreferencesProvider
    private val clock: InfoRepository

    private val isLoading = MutableStateFlow(false)

    override fun restaurants(): RestaurantsApi = mockApi
    override fun reservations(): ReservationsApi = listingSource
    override fun offers(): OffersRepository = sessionStore
    override fun users(): UsersApi = dataSource
    override fun authentication(): AuthenticationApi = actions
    override fun subscriptions(): SubscriptionRepository = navigator
    override fun info(): InfoRepository = clock

    /**
     * Emits the decoded claims of the current access token, or null while no token is held.
     */
    val state = tokenState.map { it?.let { accessTokenDecoder.value.decode(t = it.accessToken) } }
    override val uiState: Flow<AccessTokenClaims?> = state

    override fun preferences(): PreferencesProvider = preferences

    override fun settings(): SettingsProvider = userSource

    init {
        // Authentication
        val data = MockData()
        // Shares this store's tokenState, which state and uiState are derived from.
        actions = MockAuthenticationApi(tokenState)
        // Restaurants
        mockApi = RestaurantRepositoryImpl()
        // Users
        dataSource = MockUsersApi(
            data,
            this
        )
        listingSource = MockReservationsApi(init = data)
        sessionStore = c0_2()
        navigator = MockSubscriptionApi(this)
        clock = MockInfoRepository()
        userSource = UserSource()
        preferences = MiscUtils()
    }
}
