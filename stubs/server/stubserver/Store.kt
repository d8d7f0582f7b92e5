// Stand-in for the app's backend (not part of the app): the stub server's in-memory data, seeded from
// the app's own offline mock (app.mock.MockData users/reservations, app.mock.RestaurantRepositoryImpl
// restaurants, app.mock.MockOffersApi offers) plus a user with a temporary password.
package stubserver

import app.domain.DeviceTokenRegistration
import app.domain.Info
import app.domain.Offer
import app.domain.Reservation
import app.domain.Role
import app.domain.Rule
import app.domain.Subscription
import app.domain.User
import app.mock.MockData
import app.mock.MockOffersApi
import app.mock.RestaurantRepositoryImpl
import app.topic.TopicSubscription
import api.SuccessResult
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlin.time.Duration.Companion.days

/** One account: the user as GET /user answers it (password never sent), its secrets and its data. */
class Account(
    var user: User,
    var password: String,
    val referralCode: String,
    /** Bumped when the password changes: tokens carrying an older version/refreshId are refused. */
    var tokenVersion: Int = 1,
    var subscription: Subscription? = null,
)

/** A sign-in waiting for the answer to a challenge (session id -> e-mail + challenge). */
class PendingChallenge(val email: String, val challenge: pi.AuthChallenge)

class Store {
    /** The code "sent" by forgot-password (no mail is sent; a test or a person types this one). */
    val verificationCode = "123456"

    val accounts = mutableListOf<Account>()
    val reservations = mutableListOf<Reservation>()
    val sessions = mutableMapOf<String, PendingChallenge>()
    /** E-mails with a pending password reset. */
    val resetRequests = mutableSetOf<String>()
    val deviceTokens = mutableMapOf<String, Pair<Int, app.domain.DeviceToken>>()
    val topicSubscriptions = mutableListOf<TopicSubscription>()
    /** Uploaded profile images by file name (served under /images/). */
    val images = mutableMapOf<String, ByteArray>()
    val offers: List<Offer> = (runBlocking { MockOffersApi().offers() } as SuccessResult).data
    val info = Info(
        rules = listOf(
            Rule(title = "Book ahead", body = "Reserve your table in the app before you go."),
            Rule(title = "Show up", body = "Cancel in time if you can't make it; no-shows are recorded."),
        )
    )
    private var nextUserId = 1
    private var nextReservationId = 1
    private var nextSubscriptionId = 1

    init {
        val mock = MockData()
        for (user in mock.users + mock.extraUsers) {
            // The app's sign-in form takes passwords of six characters or more (the mock data's are shorter).
            add(user.copy(password = null), "test1234")
        }
        // A user created with a temporary password: signing in with it asks for a new password.
        add(User(email = "new.user@mail.example", name = "Nina New", role = Role.USER), "changeme")
        // John Doe already subscribes (monthly).
        accountByEmail("doe@example.com")?.let { it.subscription = newSubscription(offers.first(), "pm_card_visa") }
        reservations += mock.reservations
        nextReservationId = (reservations.mapNotNull { it.id }.maxOrNull() ?: 0) + 1
    }

    val restaurants get() = RestaurantRepositoryImpl.restaurants

    fun add(user: User, password: String): Account {
        val id = user.id ?: nextUserId
        nextUserId = maxOf(nextUserId, id + 1)
        // The first user's code is the mock's "123456".
        val account = Account(user.copy(id = id), password, (123455 + id).toString())
        accounts += account
        return account
    }

    fun accountByEmail(email: String): Account? = accounts.firstOrNull { it.user.email.equals(email, ignoreCase = true) }

    fun accountById(id: Int): Account? = accounts.firstOrNull { it.user.id == id }

    /** The user as the API sends it: no password, with the current subscription. */
    fun userView(account: Account): User =
        account.user.copy(password = null, subscription = account.subscription, paymentMethod = account.subscription?.paymentMethod)

    fun nextReservationId() = nextReservationId++

    fun newSubscription(offer: Offer, paymentMethod: String): Subscription {
        val now = Clock.System.now()
        return Subscription(
            id = "sub_stub_${nextSubscriptionId++}",
            status = Subscription.Status.ACTIVE,
            price = offer.price,
            interval = offer.interval,
            periodEnd = periodEnd(now, offer.interval),
            cancelAt = null,
            paymentMethod = paymentMethod,
        )
    }

    fun periodEnd(from: Instant, interval: app.domain.Interval): Instant =
        from + if (interval == app.domain.Interval.YEAR) 365.days else 30.days

    fun registration(token: String) = DeviceTokenRegistration("arn:stub:endpoint/$token")
}
