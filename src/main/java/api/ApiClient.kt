/*
 * Extends AuthStore with the environment, the app version and a header map holding the API key
 * under X-Api-Key, and exposes one implementation per feature area through RepositoryScope. Every
 * implementation is built on the same inherited apiHelper, so all of them share its base URL and
 * HTTP client.
 */
package api

import app.auth2.AuthStore
import app.model.ApiEnvironment

/**
 * Entry point for all API calls.
 */
class ApiClient(
    environment: ApiEnvironment,
    appVersion: String,
    apiKey: String
) : AuthStore(
    environment,
    appVersion,
    mapOf(
        "X-Api-Key" to apiKey
    )
), RepositoryScope {
    /**
     * The AuthStore superclass is constructed before these property initializers run, and they run
     * in declaration order, so apiHelper is available to each implementation.
     */
    override val authentication: AuthenticationApi = AuthenticationApiImpl(this.apiHelper)

    override val restaurants: RestaurantsApi = RestaurantsApiImpl(this.apiHelper)

    override val users: UsersApi = UsersApiImpl2(this.apiHelper)

    override val reservations: ReservationsApi = ReservationsApiImpl(this.apiHelper)

    override val offers: OffersRepository = OffersApiImpl(this.apiHelper)

    override val subscriptions: SubscriptionRepository = SubscriptionsApiImpl(this.apiHelper)

    override val topics: TopicApi = TopicApiImpl(this.apiHelper)

    override val deviceTokens: DeviceTokenApi = DeviceTokenApiImpl(this.apiHelper)

    init {
        // Organization and restaurant management base paths; not used further.
        "${this.apiHelper.baseUrl}/organizations"
        "${this.apiHelper.baseUrl}/organization-invitations"
        "${this.apiHelper.baseUrl}/manage/restaurants"
    }

    override val info: InfoRepository = InfoApiImpl(this.apiHelper)
}
