package testing

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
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
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Robolectric with the host's part the app needs: an AndroidKeyStore for its encrypted settings. */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    init {
        FakeAndroidKeyStore.install()
    }
}

/** Each test starts the App, and with it Koin, again, and drives its screens. */
abstract class AppTest {
    protected val app: App get() = ApplicationProvider.getApplicationContext()

    @get:Rule
    val compose = createEmptyComposeRule()

    /** Launches AppActivity, with the deep link when one is given. */
    protected fun launch(uri: String? = null): ActivityScenario<AppActivity> {
        val intent = Intent(app, AppActivity::class.java)
        if (uri != null) intent.setAction(Intent.ACTION_VIEW).data = Uri.parse(uri)
        return ActivityScenario.launch<AppActivity>(intent).also { compose.waitForIdle() }
    }

    /** Past the onboarding pager of the first launch: the host stops the app once its state is saved and starts it again. */
    protected fun secondStart() {
        launch().close()
        restart()
    }

    protected fun button(text: String) = compose.onNode(hasText(text, substring = true) and hasClickAction())

    /** Scrolled into view first where it sits in a scrolling form. */
    protected open fun tap(text: String) {
        button(text).apply { runCatching { performScrollTo() } }.performClick()
        compose.waitForIdle()
    }

    protected fun type(field: String, text: String) {
        compose.onNode(hasSetTextAction() and hasAnyAncestor(hasTestTag(field))).performTextReplacement(text)
        compose.waitForIdle()
    }

    /** Waits for the text; the main looper's clock moves on meanwhile, so the Offline backend's delays pass. */
    protected fun await(text: String, matcher: SemanticsMatcher = hasText(text, substring = true)) = try {
        compose.waitUntil(10_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            compose.onAllNodes(matcher, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
        }
    } catch (e: Throwable) { println(compose.onRoot().printToString()); throw e }

    /** The host stops the app once its model state is saved in appPrefs, and starts it again. */
    protected fun restart() {
        val prefs = app.getSharedPreferences("appPrefs", Context.MODE_PRIVATE)
        repeat(50) { if (prefs.getString("appModelJson", null) == null) Thread.sleep(100) }
        assertNotNull(prefs.getString("appModelJson", null))
        stopKoin()
        app.onCreate()
    }

    @After
    fun stopApp() {
        stopKoin()
    }
}
