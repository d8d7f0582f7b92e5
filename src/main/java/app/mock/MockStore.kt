/*
 * Acts as an offline AuthStore that is also the RepositoryScope, so each repository property is
 * served by an in-memory mock. Initializers run in declaration order, so store exists before the
 * init block builds the mocks. The authentication and reservations mocks receive the same MockData
 * instance.
 */
package app.mock

import api.AuthenticationApi
import api.DeviceTokenApi
import api.InfoRepository
import api.OffersRepository
import api.RepositoryScope
import api.ReservationsApi
import api.RestaurantsApi
import api.SubscriptionRepository
import api.TopicApi
import api.UsersApi
import app.auth2.AuthStore
import app.model.ApiEnvironment
import kotlinx.coroutines.flow.MutableStateFlow

class MockStore : AuthStore(
    ApiEnvironment.OfflineEnvironment, "", emptyMap()
), RepositoryScope {

    private val actions: MockAuthenticationApi
    private val mockApi: RestaurantRepositoryImpl
    private val dataSource: MockUsersApi
    private val listingSource: MockReservationsApi
    private val sessionStore: OffersRepository
    private val navigator: MockSubscriptionApi
    private val clock: InfoRepository

    /** The subscribed flag: MockSubscriptionApi.subscribe sets it, MockUsersApi reports it. */
    val isLoading = MutableStateFlow(false)

    /** The mock backend's data. */
    val store = MockData()

    /**
     * Custom getters without backing fields, so each read returns the instance created in init.
     */
    override val restaurants: RestaurantsApi get() = mockApi
    override val reservations: ReservationsApi get() = listingSource
    override val offers: OffersRepository get() = sessionStore
    override val users: UsersApi get() = dataSource
    override val authentication: AuthenticationApi get() = actions
    override val subscriptions: SubscriptionRepository get() = navigator
    override val info: InfoRepository get() = clock
    /**
     * Built at declaration with no arguments, so they share no state with the store.
     */
    override val topics: TopicApi = MockTopicApi()
    override val deviceTokens: DeviceTokenApi = MockDeviceTokenApi()

    init {
        // Authentication
        // Shares this store's tokenState, which claims are derived from.
        actions = MockAuthenticationApi(tokenState, store)
        // Restaurants
        mockApi = RestaurantRepositoryImpl()
        // Users
        dataSource = MockUsersApi(this)
        // Given the same MockData as authentication, so both read and change one set of records.
        listingSource = MockReservationsApi(store = store)
        sessionStore = MockOffersApi()
        // Receives this while init is still running, so its constructor must not read clock, which
        // is assigned on the next line.
        navigator = MockSubscriptionApi(this)
        clock = MockInfoApi()
    }
}
