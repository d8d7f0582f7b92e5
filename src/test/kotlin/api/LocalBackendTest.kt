/*
 * Integration tests that run the app's real API client against a StubServer on a loopback port.
 * The companion reserves a free port and publishes it as a system property before any test. Before
 * each test, a fresh server starts on that port, the environment is set to Local in appPrefs, and
 * Koin is restarted through app.onCreate, so client() returns an ApiClient built for Local. Each
 * API group is then called, and results are unwrapped with data() or checked with error(code). The
 * last test drives the login screens and then reads the server's own store.
 */
package api

import android.content.Context
import androidx.test.core.app.ActivityScenario
import app.domain.AccessLevel
import app.domain.CancelReason
import app.domain.DeviceToken
import app.domain.Reservation
import app.domain.Restaurant
import app.domain.Role
import app.domain.UsageInfo
import app.model.ApiEnvironment
import app.model.AppDataStore
import app.topic.TopicSubscription
import com.renmedex.AppActivity
import errors.ErrorCode
import errors.ServerError
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.yield
import kotlinx.datetime.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config
import pi.AuthChallenge
import pi.ChallengeResponse
import pi.RespondToAuthChallenge
import pi.Tokens
import stubserver.StubServer
import testing.AppTest
import testing.AppTestRunner

/**
 * The real client (ApiClient, as AppModelImpl builds it for Local) against the stand-in server.
 * Its own Robolectric sandbox (the Config), so config.BuildConfig reads this server's endpoint.
 */
@RunWith(AppTestRunner::class)
@Config(instrumentedPackages = ["stubserver"])
class LocalBackendTest : AppTest() {
    /**
     * The companion's state is shared by every test in the class: the port stays fixed while the
     * server instance is swapped.
     */
    companion object {
        /** A free port, named before the app reads BuildConfig; the server starts on it once Android is up. */
        private val port = java.net.ServerSocket(0).use { it.localPort }
        /**
         * Holds the server started for the current test, so it can be stopped before the next one
         * and after the class.
         */
        var running: StubServer? = null

        @JvmStatic @BeforeClass
        fun pointLocalAtTheServer() {
            // Runs once before any test and before the app is set up, so the Local endpoint
            // resolves to the stub server's loopback port.
            System.setProperty("renmedex.ngrokEndpoint", "127.0.0.1:$port")
        }

        @JvmStatic @AfterClass
        fun stopServer() { running?.stop() }
    }

    /**
     * Throws if no server is running. startOnLocal always starts one before each test.
     */
    private val server: StubServer get() = running!!

    /** The app starts again on the "Local" environment (appPrefs), as a person would set it. */
    @Before
    fun startOnLocal() {
        // Stopping the previous instance frees the port for the new one and discards whatever data
        // earlier tests changed.
        running?.stop()
        running = StubServer.start(port) // fresh data for each test
        // commit writes synchronously, so the Local value is stored before onCreate reads it.
        app.getSharedPreferences("appPrefs", Context.MODE_PRIVATE).edit().putString("environment", "Local").commit()
        // Koin refuses a second start while one is running, so the old container must be stopped
        // before onCreate builds a new one.
        stopKoin()
        app.onCreate()
    }

    /** The ApiClient AppModelImpl built for Local. */
    private fun client() = GlobalContext.get().get<AppDataStore>().apiFlow.value as ApiClient

    /**
     * Logs in on the current client and returns that same client. A failed login fails the test
     * through data().
     */
    private fun signedIn(email: String = "sam.jansen@mail.example", password: String = "test1234") =
        client().also { runBlocking { it.authentication.login(email, password).data() } }

    private fun <T> ApiResponse<T, ServerError>.data(): T =
        (this as? SuccessResult)?.data ?: fail("expected success, got $code ${(this as ErrorResult).message}") as Nothing

    private fun ApiResponse<*, ServerError>.error(code: Int): ServerError? =
        (this as ErrorResult).also { assertEquals(code, it.code) }.error

    @Test
    fun authLoginChallengesAndServerErrors(): Unit = runBlocking {
        // The Local base URL must be plain http followed by the endpoint the stub server reports.
        assertEquals("http://" + server.endpoint, ApiEnvironment.LocalEnvironment.configuration.apiBaseUrl)
        val api = client()
        assertEquals(ApiEnvironment.LocalEnvironment, api.environment)
        api.authentication.login("sam.jansen@mail.example", "wrong").error(401)
        // This account's login yields a NewPasswordRequired challenge. Answering it with the
        // challenge's session sets the new password and signs the user in.
        val challenge = api.authentication.login("new.user@mail.example", "changeme").data()
        assertEquals(AuthChallenge.NewPasswordRequired, challenge.challenge)
        api.authentication.respondToAuthChallenge(
            RespondToAuthChallenge(challenge.challenge!!, ChallengeResponse.Password("new.user@mail.example", "newpass12"), challenge.session!!)
        ).data()
        assertEquals("new.user@mail.example", api.users.getUser().data().email)

        // A duplicate email fails with 409 and its error code, and a short password fails with 400
        // and a detail code.
        assertEquals(ErrorCode.EMAIL_ALREADY_IN_USE, api.authentication.register("doe@example.com", "password1", "Doe", "doe@example.com", null, false).error(409)?.code)
        assertEquals(listOf("INVALID_PASSWORD"), api.authentication.register("ann@mail.example", "short", "Ann", "ann@mail.example", null, false).error(400)?.detailCodes)
        // This registration ends in an AskReferralCode challenge, which is answered with a Totp
        // response carrying the code.
        val referral = api.authentication.register("ann@mail.example", "password1", "Ann", "ann@mail.example", "600000000", true).data()
        assertEquals(AuthChallenge.AskReferralCode, referral.challenge)
        api.authentication.respondToAuthChallenge(
            RespondToAuthChallenge(AuthChallenge.AskReferralCode, ChallengeResponse.Totp("ann@mail.example", "123456"), referral.session!!)
        ).data()
        val ann = api.users.getUser().data()
        assertEquals("ann@mail.example", ann.email)
        assertEquals("600000000", ann.phoneNumber)
        api.authentication.logout()
        // logout clears the stored tokens entirely.
        assertNull(api.tokenState.value)
    }

    @Test
    fun expiredAccessTokenIsRefreshed(): Unit = runBlocking {
        val api = signedIn()
        // The access token is forged to have expired a minute ago while the refresh token stays
        // valid.
        val expired = server.jwt.accessToken(1, 1, Role.USER, Clock.System.now() - 1.minutes)
        api.tokenState.value = Tokens(expired, api.tokenState.value!!.refreshToken)
        // The call still succeeds, because the client refreshes the token and stores a different
        // one.
        assertEquals("sam.jansen@mail.example", api.users.getUser().data().email)
        assertNotEquals(expired, api.tokenState.value!!.accessToken)

        // A refresh cancelled midway (its screen closed) leaves the next call free to refresh.
        api.tokenState.value = Tokens(expired, api.tokenState.value!!.refreshToken)
        // The single yield lets the launched call begin before it is cancelled. withTimeout turns
        // a refresh left stuck into a failure instead of a hang.
        launch { api.users.getUser() }.also { yield() }.cancel()
        assertEquals("sam.jansen@mail.example", withTimeout(5_000) { api.users.getUser() }.data().email)

        // A refresh token of an ended session: the refresh fails and the client signs out.
        val ended = server.jwt.refreshToken(1, 99, Role.USER, Clock.System.now() + 1.minutes)
        api.tokenState.value = Tokens(expired, ended)
        api.users.getUser().error(401)
        // A failed refresh clears the tokens instead of keeping the expired ones.
        assertNull(api.tokenState.value)
    }

    @Test
    fun usersEndpoints(): Unit = runBlocking {
        val api = signedIn()
        val user = api.users.getUser().data()
        assertEquals("123456", api.users.getReferral().data().code)
        api.users.getUserByEmail("doe@example.com").data()
        api.users.getUserByEmail("nobody@mail.example").error(404)
        assertTrue(api.users.ephemeralKey("2020-08-27").data().isNotEmpty())
        api.users.updateUsageInfo(user.id!!, UsageInfo()).data()
        // The URL returned by the upload becomes the user's avatarUrl.
        val avatar = api.users.uploadAvatar(byteArrayOf(1, 2, 3)).data()
        assertEquals(avatar, api.users.getUser().data().avatarUrl)

        api.users.forgotPassword("sam.jansen@mail.example").data()
        // A wrong reset code fails with 400. The right one succeeds, after which the old session
        // is rejected with 401.
        api.users.resetPassword(UsersApi.ResetPasswordData("sam.jansen@mail.example", "newpass12", "654321")).error(400)
        api.users.resetPassword(UsersApi.ResetPasswordData("sam.jansen@mail.example", "newpass12", "123456")).data()
        api.users.getUser().error(401)
        val again = signedIn(password = "newpass12")
        again.users.deleteUser(user.id!!, UsersApi.UserDeletion(CancelReason.PRICE)).data()
        // After deletion, even the new password no longer logs in.
        again.authentication.login("sam.jansen@mail.example", "newpass12").error(401)
    }

    @Test
    fun restaurantsEndpoints(): Unit = runBlocking {
        // No sign-in happens here, so the restaurant calls work on an anonymous client.
        val api = client()
        val all = api.restaurants.getAllRestaurants().data()
        assertTrue(all.isNotEmpty())
        assertEquals(all[0].name, api.restaurants.getRestaurant(all[0].id!!).data().name)
        // A search by the first restaurant's exact name returns only that restaurant.
        assertEquals(listOf(all[0].id), api.restaurants.searchRestaurants(RestaurantsApi.SearchParameters(query = all[0].name)).data().map { it.id })
        assertTrue(api.restaurants.getSuggestions(all[0].address?.city).data().isNotEmpty())
    }

    @Test
    fun reservationsEndpoints(): Unit = runBlocking {
        val api = signedIn()
        assertTrue(api.reservations.reservations(TimePeriod.PAST).data().isNotEmpty())
        val upcoming = api.reservations.reservations(TimePeriod.FUTURE).data().size
        val restaurant = api.restaurants.getAllRestaurants().data()[0]
        // A date two days ahead in UTC, so the server accepts it as a future reservation.
        val date = (Clock.System.now() + 2.days).toLocalDateTime(TimeZone.UTC)
        val made = api.reservations.makeReservation(Reservation(restaurant = restaurant, mealtime = Restaurant.Mealtime.DINNER, date = date, partySize = 2)).data()
        assertEquals(Reservation.Status.REQUESTED, made.status)
        assertEquals(upcoming + 1, api.reservations.reservations(TimePeriod.FUTURE).data().size)
        api.reservations.performAction(made.id!!, Reservation.Action.CANCEL.name, Reservation.Change.Actor.USER, "ill").data()
        assertEquals(Reservation.Status.CANCELLED, api.reservations.reservations(TimePeriod.FUTURE).data().first { it.id == made.id }.status)
        // Once cancelled, the reservation cannot be confirmed and the call fails with 400.
        api.reservations.performAction(made.id!!, Reservation.Action.CONFIRM.name, null, null).error(400)
        val past = (Clock.System.now() - 2.days).toLocalDateTime(TimeZone.UTC)
        // A date in the past is rejected with RESERVATION_IN_PAST.
        assertEquals(ErrorCode.RESERVATION_IN_PAST, api.reservations.makeReservation(Reservation(restaurant = restaurant, date = past, partySize = 2)).error(400)?.code)
    }

    @Test
    fun offersInfoSubscriptionsTopicsAndDeviceTokens(): Unit = runBlocking {
        val api = signedIn()
        val offer = api.offers.offers().data().first()
        api.info.info().data()
        // Before subscribing, the user has no subscription and retrieve answers 404 with
        // NO_SUBSCRIPTION.
        assertEquals(ErrorCode.NO_SUBSCRIPTION, api.subscriptions.retrieve().error(404)?.code)
        val subscription = api.subscriptions.subscribe(offer, "pm_card_1").data()
        assertEquals(subscription.id, api.subscriptions.retrieve().data().id)
        // cancel sets cancelAt and reactivate clears it again.
        assertNotNull(api.subscriptions.cancel(subscription.id).data().cancelAt)
        assertNull(api.subscriptions.reactivate(subscription.id).data().cancelAt)
        assertEquals("pm_card_2", api.subscriptions.updatePaymentMethod(subscription.id, "pm_card_2").data().paymentMethod)

        api.topics.subscribeToTopic(TopicSubscription("device-1", "news")).data()
        val registration = api.deviceTokens.saveMobileDeviceToken(DeviceToken("device-1", AccessLevel.PUBLIC)).data()
        // The registration returned by the save is what identifies the token to delete.
        api.deviceTokens.deleteMobileDeviceToken(registration).data()
    }

    /** The app started on the "Local" environment signs in through its login screen against the server. */
    @Test
    fun appOnLocalSignsInThroughTheLoginScreen() {
        // Launching once and closing gets past the first-launch onboarding, and restart() starts
        // the app again from there.
        ActivityScenario.launch(AppActivity::class.java).close() // past the first launch's onboarding
        restart()
        ActivityScenario.launch(AppActivity::class.java).use {
            compose.waitForIdle()
            tap("Account")
            // A seeded user, as the README names it; then one whose temporary password must be replaced.
            tap("Sign in")
            // Fields are found by label or tag through the inherited type helper.
            type("username", "sam.jansen@mail.example")
            type("Password", "test1234")
            tap("Login")
            await("Edit detail")
            tap("Edit detail")
            tap("Sign out")
            tap("Sign in")
            type("username", "new.user@mail.example")
            type("Password", "changeme")
            tap("Login")
            await("Choose password header")
            // The new password has to be entered twice before the submit button finishes the
            // challenge.
            type("new-required-password", "newpass1")
            type("Confirm password", "newpass1")
            tap("Forgot password submit")
            await("Edit detail")
            // The server's own store must now hold the new password, which shows the challenge
            // answer reached it.
            assertEquals("newpass1", server.store.accountByEmail("new.user@mail.example")!!.password)
        }
    }
}
