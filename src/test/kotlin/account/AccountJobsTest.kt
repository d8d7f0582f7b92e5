package account

import android.content.Intent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.renmedex.App
import com.renmedex.AppActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import testing.AppTest
import testing.AppTestRunner

@RunWith(AppTestRunner::class)
class AccountJobsTest : AppTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: App get() = ApplicationProvider.getApplicationContext()

    private fun waitFor(text: String) = try { compose.waitUntil(15_000) {
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    } } catch (e: Throwable) { println("FAILTREE " + compose.onRoot().printToString()); throw e }

    private fun tap(text: String) {
        compose.onNode(hasText(text, substring = true) and hasClickAction()).performScrollTo().performClick()
        compose.waitForIdle()
    }

    private fun signIn() {
        compose.onNodeWithText("Account").performClick()
        tap("Sign in")
        compose.onNode(hasSetTextAction() and hasText("Email")).performTextInput("user@mail.example")
        compose.onNode(hasSetTextAction() and hasText("Password")).performTextInput("password1")
        tap("Login")
        waitFor("Edit detail")
    }

    @Test
    fun explore() {
        ActivityScenario.launch<AppActivity>(Intent(app, AppActivity::class.java)).use {
            compose.waitForIdle()
            signIn()
            Thread.sleep(500); compose.waitForIdle()
            println("TREE2 " + compose.onRoot().printToString())
            tap("Edit detail")
            Thread.sleep(500); compose.waitForIdle()
            println("TREE3 " + compose.onRoot().printToString())
        }
    }
}
