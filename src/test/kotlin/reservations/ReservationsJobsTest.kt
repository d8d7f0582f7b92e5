package reservations

import android.Manifest
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.CalendarContract
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import java.time.Duration
import app.domain.Reservation
import app.mock.MockStore
import kotlinx.datetime.Clock
import app.model.AppDataStore
import cache.BlockedCacheData
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.messaging.RemoteMessage
import com.renmedex.AppActivity
import com.renmedex.firebase.FirebaseNotificationService
import kotlin.time.Duration.Companion.hours
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.toLocalDateTime
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.AppTest
import testing.AppTestRunner

/** The reservations tab, push messages, local reminders and service messages. */
@RunWith(AppTestRunner::class)
class ReservationsJobsTest : AppTest() {
    private val model: AppDataStore get() = GlobalContext.get().get()

    /** Waits for the condition; the host's clock moves on meanwhile, so the mock backend's delays pass. */
    private fun until(condition: () -> Boolean) = try {
        compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); condition() }
    } catch (e: Throwable) { println(compose.onRoot().printToString()); throw e }

    private fun waitFor(text: String) = until { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    /** Signs in through the account tab's login screen as a mock user (role USER) who has reservations. */
    private fun signIn() {
        compose.onNodeWithText("Account").performClick()
        compose.onNodeWithText("Sign in").performClick()
        compose.onNode(hasSetTextAction() and hasText("Email")).performTextInput("user@mail.example")
        compose.onNode(hasSetTextAction() and hasText("Password")).performTextInput("secret1")
        compose.onNode(hasText("Login") and hasClickAction()).performScrollTo().performClick()
        until { runBlocking { model.role.first() } != null }
    }

    @Test
    fun reservationsTabListsUpcomingAndPastAndRunsTheOptions() {
        launch().use {
            compose.onNodeWithText("Reservations").performClick()
            compose.onNodeWithText("Sign in").assertExists()
            signIn()
            compose.onNodeWithText("Reservations").performClick()
            val restaurant = model.modelData.value!!.upcomingReservations.data!!.single().restaurant!!.name
            waitFor(restaurant)
            // Add to calendar and directions hand the reservation to the host's apps.
            compose.onNodeWithText("Calendar event title", substring = true).performClick()
            val calendar = shadowOf(app).nextStartedActivity
            assertEquals(Intent.ACTION_INSERT, calendar.action)
            assertEquals(CalendarContract.Events.CONTENT_URI, calendar.data)
            compose.onNodeWithText("Directions").performClick()
            assertEquals(Intent.ACTION_VIEW, shadowOf(app).nextStartedActivity.action)
            // A confirmed reservation can be cancelled or marked a no-show; the backend applies the action and the list refreshes.
            options().onFirst().performClick()
            compose.onNodeWithText("No show").assertExists()
            compose.onNodeWithText("Cancel").performClick()
            waitFor("Cancelled user: ")
            // The past list holds the requested ones that never got confirmed; the one that just started shows in the sheet.
            compose.onNodeWithText("Past").performClick()
            waitFor("Never confirmed")
            compose.onNodeWithText("Rules").assertExists()
        }
    }

    /** The options buttons show only their icon; their click is labelled. */
    private fun options() = compose.onAllNodes(SemanticsMatcher("options") { it.config.getOrNull(SemanticsActions.OnClick)?.label == "Options" })

    @Test
    @Config(qualifiers = "w400dp-h2000dp") // every item of the list on screen
    fun activeSheetStatusesAndOptionsFollowEachReservation() {
        launch().use {
            signIn()
            val backend = (model.apiFlow.value as MockStore).store
            val first = backend.reservations.first()
            val now = Clock.System.now()
            fun at(id: Int, hours: Int, status: Reservation.Status, by: Reservation.Change.Actor? = null) = first.copy(
                id = id, status = status, startTime = now + hours.hours, date = (now + hours.hours).toLocalDateTime(first.restaurant!!.timeZone!!),
                changes = listOf(Reservation.Change(status, by = by, createdAt = now)),
            )
            // The sheet shows the first reservation not cancelled that starts within two hours of now.
            backend.reservations = listOf(
                at(900, 1, Reservation.Status.CANCELLED, Reservation.Change.Actor.USER),
                at(902, 1, Reservation.Status.REQUESTED),
                at(901, 5, Reservation.Status.CONFIRMED),
            )
            compose.onNodeWithText("Reservations").performClick()
            waitFor("902")
            compose.onNodeWithText("Cancelled user: ", substring = true).assertExists()
            // A requested reservation can be confirmed, declined or cancelled; declined, it is cancelled and leaves the sheet.
            options().onFirst().performClick()
            listOf("Actions confirm", "Decline", "Cancel").forEach { compose.onNodeWithText(it).assertExists() }
            compose.onAllNodesWithText("No show").assertCountEquals(0)
            compose.onNodeWithText("Decline").performClick()
            until { compose.onAllNodesWithText("Cancelled user: ", substring = true).fetchSemanticsNodes().size == 2 }
            until { compose.onAllNodesWithText("902").fetchSemanticsNodes().isEmpty() }
            // A confirmed one is not confirmed again; marked a no-show, it says so.
            options().assertCountEquals(1).onFirst().performClick()
            compose.onAllNodesWithText("Actions confirm").assertCountEquals(0)
            compose.onNodeWithText("No show").performClick()
            waitFor("No show title")
        }
    }

    @Test
    fun pastListTellsWhoEndedAReservationAndWhy() {
        launch().use {
            signIn()
            val backend = (model.apiFlow.value as MockStore).store
            val (_, _, a, b, c) = backend.reservations
            fun ended(r: Reservation, status: Reservation.Status, by: Reservation.Change.Actor, reason: Reservation.Change.Reason?, comment: String?) =
                r.copy(status = status, changes = listOf(Reservation.Change(status, by = by, reason = reason, comment = comment, createdAt = Clock.System.now())))
            backend.reservations = listOf(
                ended(a, Reservation.Status.CANCELLED, Reservation.Change.Actor.OWNER, Reservation.Change.Reason.CLOSED, "Kitchen works"),
                ended(b, Reservation.Status.CANCELLED, Reservation.Change.Actor.USER, Reservation.Change.Reason.OTHER, "Plans changed"),
                ended(c, Reservation.Status.NO_SHOW, Reservation.Change.Actor.SYSTEM, null, null),
            )
            compose.onNodeWithText("Reservations").performClick()
            waitFor("No upcoming")
            compose.onNodeWithText("Past").performClick()
            waitFor("Cancelled owner: ")
            compose.onNodeWithText("Closed").assertExists()
            compose.onNodeWithText("Kitchen works").assertExists()
            // An "other" reason shows the user's own words only.
            compose.onNodeWithText("Cancelled user: ", substring = true).assertExists()
            compose.onNodeWithText("Plans changed").assertExists()
            compose.onAllNodesWithText("Other").assertCountEquals(0)
            compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("No show title"))
        }
    }

    @Test
    fun pushMessageShowsANotificationThatOpensItsLinkAndANewTokenIsRegistered() {
        secondStart()
        launch().use { signIn() }
        val service = Robolectric.buildService(FirebaseNotificationService::class.java).create().get()
        service.onNewToken("token-1")
        until { model.modelData.value?.deviceTokenRegistration?.endpoint == "mock:token-1" }
        val link = "exampleapp://app.example/reservations"
        service.onMessageReceived(
            RemoteMessage.Builder("x").setData(
                mapOf("title" to "Table ready", "body" to "See you soon", "badge" to "2", "url" to link, "channel" to "reservations")
            ).build()
        )
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Table ready", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("reservations", notification.channelId)
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(Uri.parse(link), tap.data)
        assertEquals(AppActivity::class.java.name, tap.component!!.className)
        ActivityScenario.launch<AppActivity>(tap).use { waitFor("Upcoming") }
    }

    /** Notifications allowed at the start: the app registers for push and schedules the reminders itself. */
    @Test
    fun localRemindersFollowRegistrationAndConfirmedReservations() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        secondStart()
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        launch().use {
            compose.mainClock.advanceTimeBy(1_500) // the restaurants tab asks for the permission after a second
            until { alarms.scheduledAlarms.size == 3 }
            // Signed out without upcoming or past reservations: complete the registration, make a reservation.
            val first = runBlocking { model.state.first() }.items
            assertEquals(listOf("Complete registration title", "Make reservation title", "Make reservation reminder title"), first.map { it.title })
            signIn()
            compose.onNodeWithText("Reservations").performClick()
            waitFor("Calendar event title")
            // A confirmed reservation replaces them with its reminder, one hour before it.
            val confirmed = model.modelData.value!!.upcomingReservations.data!!.single()
            until { alarms.scheduledAlarms.map { it.triggerAtTime } == listOf((confirmed.startTime!! - 1.hours).toEpochMilliseconds()) }
            alarms.scheduledAlarms.single().operation!!.send()
            shadowOf(Looper.getMainLooper()).idle()
            val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
            assertEquals("Reservation reminder title: ${confirmed.restaurant!!.name}", notification.extras.getString(Notification.EXTRA_TITLE))
            // No upcoming reservation and no past one with a start: no suggestion to book again, and no failure.
            val now = System.currentTimeMillis()
            model.modelData.value = model.modelData.value!!.copy(upcomingReservations = BlockedCacheData(emptyList(), now),
                pastReservations = BlockedCacheData(listOf(confirmed.copy(startTime = null)), now))
            assertEquals(emptyList<String>(), runBlocking { model.state.first() }.items.map { it.title })
        }
    }

    @Test
    fun bestServiceMessageShowsAsTheBannerUntilDismissed() {
        secondStart()
        launch().use {
            val messages = FirebaseFirestore.getInstance().collection("serviceMessages")
            fun message(title: String, enabled: Boolean = true, minVersion: String? = null, target: String = "restaurants", level: String = "info"): Map<String, Any?> = mapOf(
                "enabled" to enabled, "targets" to listOf(target), "level" to level,
                "message" to mapOf("en" to mapOf("title" to title, "body" to "$title body")),
                "conditions" to mapOf("Android" to mapOf("minVersion" to minVersion)),
            )
            messages.document("off").set(message("Switched off", enabled = false))
            messages.document("future").set(message("For a later version", minVersion = "999.0"))
            messages.document("elsewhere").set(message("Another screen", target = "bookings"))
            messages.document("now").set(message("Maintenance tonight"))
            messages.document("next").set(message("Kitchen closed", level = "default"))
            waitFor("Maintenance tonight")
            compose.onAllNodesWithText("Switched off").assertCountEquals(0)
            compose.onAllNodesWithText("For a later version").assertCountEquals(0)
            compose.onAllNodesWithText("Another screen").assertCountEquals(0)
            // The banner is as tall as its content: the filter chips beside it stay usable.
            compose.onNodeWithText("Cuisines title").performClick()
            waitFor("African")
            compose.onNodeWithText("Filter submit").performClick()
            compose.onNodeWithContentDescription("Close").performClick()
            until { compose.onAllNodesWithText("Maintenance tonight").fetchSemanticsNodes().isEmpty() }
            // The next best message takes the dismissed one's place.
            waitFor("Kitchen closed")
            // The stand-in's documents outlive the test: leave none that shows.
            messages.document("now").set(message("Maintenance tonight", enabled = false))
            messages.document("next").set(message("Kitchen closed", enabled = false))
        }
    }
}
