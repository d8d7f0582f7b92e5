package app.mock

import api.ApiResponse
import api.DeviceTokenApi
import api.InfoRepository
import api.OffersRepository
import api.SuccessResult
import api.TopicApi
import app.domain.DeviceToken
import app.domain.DeviceTokenRegistration
import app.domain.Info
import app.domain.Interval
import app.domain.Offer
import app.domain.Rule
import app.topic.TopicSubscription
import domain.Price
import errors.ServerError

/** Offline offers: the monthly and the yearly plan (150 MXN a month). */
class MockOffersApi : OffersRepository {
    /**
     * The yearly amount is ten times the monthly one (1500 against 150).
     */
    override suspend fun offers(): ApiResponse<List<Offer>, ServerError> = SuccessResult(
        200,
        listOf(
            Offer("price_monthly", Price(0, 150L, "MXN"), Interval.MONTH),
            Offer("price_yearly", Price(0, 1500L, "MXN"), Interval.YEAR),
        )
    )
}

/** Offline sign-up info: two rules, no texts. */
class MockInfoApi : InfoRepository {
    /**
     * Only the rules are given; every other Info field keeps its default.
     */
    override suspend fun info(): ApiResponse<Info, ServerError> = SuccessResult(200, Info(rules = listOf(
        Rule(title = "Arrive on time", body = "Tables are held for 15 minutes."),
        Rule(title = "Show your app", body = "Show the reservation in the app when you arrive."),
    )))
}

/** Offline topics: every subscription succeeds. */
class MockTopicApi : TopicApi {
    /**
     * The subscription body is ignored.
     */
    override suspend fun subscribeToTopic(body: TopicSubscription): ApiResponse<Unit, ServerError> = SuccessResult(200, Unit)
}

/** Offline device tokens: registered under an endpoint named after the token. */
class MockDeviceTokenApi : DeviceTokenApi {
    /**
     * The registration id is "mock:" followed by the token, e.g. token "abc" gives "mock:abc", so
     * a later delete can be matched to the token it came from.
     */
    override suspend fun saveMobileDeviceToken(token: DeviceToken): ApiResponse<DeviceTokenRegistration, ServerError> =
        SuccessResult(200, DeviceTokenRegistration("mock:${token.token}"))

    /**
     * Accepts any registration, including one it never issued.
     */
    override suspend fun deleteMobileDeviceToken(tokenRequest: DeviceTokenRegistration): ApiResponse<Unit, ServerError> =
        SuccessResult(200, Unit)
}
