package subscription

import android.content.Context
import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.renmedex.App
import com.renmedex.AppActivity
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import testing.AppTest
import testing.AppTestRunner

/** J8 profile photo, J13 subscription, J14 add a card, in the Offline environment. */
@RunWith(AppTestRunner::class)
class SubscriptionJobsTest : AppTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: App get() = ApplicationProvider.getApplicationContext()

    private fun launch(): ActivityScenario<AppActivity> =
        ActivityScenario.launch(AppActivity::class.java).also { compose.waitForIdle() }

    /** Past the onboarding pager of the first launch, signed in as the mock user, on the Account tab. */
    private fun signedIn(): ActivityScenario<AppActivity> {
        launch().close()
        val prefs = app.getSharedPreferences("appPrefs", Context.MODE_PRIVATE)
        repeat(50) { if (prefs.getString("appModelJson", null) == null) Thread.sleep(100) }
        assertNotNull(prefs.getString("appModelJson", null))
        stopKoin()
        app.onCreate()
        return launch().also {
            tap("Account")
            tap("Sign in")
            type("username", "sam.jansen@mail.example")
            type("Password", "secret1")
            tap("Login")
            await("Edit detail")
        }
    }

    private fun button(text: String) = compose.onNode(hasText(text, substring = true) and hasClickAction())
    private fun tap(text: String) {
        button(text).apply { runCatching { performScrollTo() } }.performClick()
        compose.waitForIdle()
    }
    private fun type(field: String, text: String) {
        compose.onNode(hasSetTextAction() and hasAnyAncestor(hasTestTag(field))).performTextReplacement(text)
        compose.waitForIdle()
    }
    private fun await(text: String, matcher: SemanticsMatcher = hasText(text, substring = true)) =
        try { compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); compose.onAllNodes(matcher, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() } } catch (e: Throwable) { dump(); throw e }
    private fun dump() = println(compose.onRoot().printToString())

    @Test
    fun explore() {
        signedIn().use {
            dump()
            tap("Edit detail")
            dump()
        }
    }
}
