/*
 * Robolectric Compose tests that start AppActivity, open the account tab and, if asked, sign in
 * before handing the scenario to each test. The tests find nodes by visible text and then check
 * what the app did outside the UI: the intents it started, the JSON model in shared preferences,
 * the clipboard, and how it handles a failing delete call. tap, button, compose and app are
 * inherited from AppTest. Intents are read from the shadow application's queue in the order they
 * were started.
 */
package account

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.compose.ui.test.swipeLeft
import androidx.test.core.app.ActivityScenario
import com.renmedex.AppActivity
import api.ErrorResult
import api.RepositoryScope
import api.UsersApi
import app.model.AppDataStore
import errors.ServerError
import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.core.context.GlobalContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.AppTest
import testing.AppTestRunner

/** The account tab and the screens it opens. */
@RunWith(AppTestRunner::class)
class AccountJobsTest : AppTest() {
    /**
     * Matches substrings, so a label also counts when it sits inside longer text.
     * fetchSemanticsNodes returns without asserting, which lets waitFor poll it.
     */
    private fun shown(text: String) =
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    /**
     * Waits up to 15 seconds. waitUntil throws if the text never appears, and that fails the test.
     */
    private fun waitFor(text: String) = compose.waitUntil(15_000) { shown(text) }

    /**
     * use closes the scenario after the test body, even when an assertion throws.
     */
    private fun startOnAccountTab(signedIn: Boolean, test: (ActivityScenario<AppActivity>) -> Unit) =
        ActivityScenario.launch<AppActivity>(Intent(app, AppActivity::class.java)).use {
            // Lets the first composition settle, so that the Account tab exists before it is
            // clicked.
            compose.waitForIdle()
            compose.onNodeWithText("Account").performClick()
            // "Help title" marks the account tab as rendered, for both signed-out and signed-in
            // users.
            waitFor("Help title")
            if (signedIn) {
                tap("Sign in")
                // A field is found by having both a set-text action and its label text, so the
                // input goes to the field and not to a static text with the same words.
                compose.onNode(hasSetTextAction() and hasText("Email")).performTextInput("user@mail.example")
                compose.onNode(hasSetTextAction() and hasText("Password")).performTextInput("password1")
                tap("Login")
                // "Edit detail" only appears once the login has finished.
                waitFor("Edit detail")
            }
            test(it)
        }

    private fun nextStarted(): Intent {
        // The peek leaves the queue untouched while waiting. nextStartedActivity then removes the
        // intent, so each call consumes exactly one intent in start order.
        compose.waitUntil(5_000) { shadowOf(app).peekNextStartedActivity() != null }
        return shadowOf(app).nextStartedActivity
    }

    private fun nextViewIntent(): Intent = nextStarted().also { assertEquals(Intent.ACTION_VIEW, it.action) }

    @Test
    @Config(qualifiers = "w360dp-h800dp") // a screen tall enough for the Begin button
    fun howItWorksPagerShowsFourPagesWithThePricesAndCloses() = startOnAccountTab(signedIn = false) {
        // The first opening is closed with the close icon, and the first page must then be gone.
        tap("How it works")
        waitFor("PAGE1 TITLE")
        compose.onNode(hasContentDescription("Close")).performClick()
        waitFor("Help title")
        assertFalse(shown("PAGE1 TITLE"))

        tap("How it works")
        waitFor("PAGE1 TITLE")
        // The pager is taken to be the node with a scroll-to-index action, and each swipe left
        // moves it one page.
        val pager = compose.onNode(hasScrollToIndexAction())
        for (page in listOf("PAGE2 TITLE", "PAGE3 TITLE", "PAGE4 TITLE")) {
            pager.performTouchInput { swipeLeft() }
            waitFor(page)
            // Only the third page shows the prices, with a grouping comma in the annual amount.
            if (page == "PAGE3 TITLE") {
                compose.onNodeWithText("Footer monthly: 150", substring = true).assertExists()
                compose.onNodeWithText("Footer annular: 1,500", substring = true).assertExists()
            }
        }
        // Begin is on screen: a click in place (tap() would first scroll the pager, which snaps back).
        button("Begin").performClick()
        waitFor("Help title")
        assertFalse(shown("PAGE4 TITLE"))
    }

    @Test
    fun signedOutCardOpensRegisterAndHelpLinksOpenFaqAndContact() = startOnAccountTab(signedIn = false) {
        tap("Faq")
        // Only the started VIEW intent and its data are checked. Nothing handles the intent here.
        assertEquals("https://issuer.example/preguntas-frecuentes/", nextViewIntent().dataString)
        tap("Contact")
        // Only the start of the contact address is compared, since the phone number follows it.
        assertTrue(nextViewIntent().dataString!!.startsWith("https://api.whatsapp.com/send?phone="))
        tap("Register")
        waitFor("Name")
    }

    @Test
    fun rulesAreListedAndOnlyAcceptingStoresThem() = startOnAccountTab(signedIn = false) {
        val prefs = app.getSharedPreferences("appPrefs", Context.MODE_PRIVATE)
        // The app model is stored as JSON under "appModelJson", so confirmed() searches its raw
        // text for the flag.
        fun confirmed() = prefs.getString("appModelJson", "")!!.contains("\"confirmedRules\":true")
        tap("Rules")
        waitFor("Arrive on time")
        compose.onNodeWithText("Rules header").assertExists()
        // Declining: leaving the list without confirming stores nothing.
        it.onActivity { a -> a.onBackPressedDispatcher.onBackPressed() }
        waitFor("Help title")
        // The pause gives any write time to happen, so the flag still being absent afterwards
        // means something.
        Thread.sleep(500)
        assertFalse(confirmed())
        tap("Rules")
        tap("Rules confirm")
        waitFor("Help title")
        // The store is written asynchronously, so the test polls for the flag instead of checking
        // it once.
        compose.waitUntil(5_000) { confirmed() }
    }

    @Test
    fun signedInProfileShowsItsCardsAndRefreshes() = startOnAccountTab(signedIn = true) {
        for (card in listOf("Jane", "No subscription title", "Invite title", "How it works", "Faq")) {
            compose.onNodeWithText(card, substring = true).assertExists()
        }
        // The swipe target is the profile text outside the pager. A swipe down on it must leave
        // the subscription card showing afterwards.
        compose.onNode(hasScrollToIndexAction().not() and hasText("Jane", substring = true)).performTouchInput { swipeDown() }
        compose.waitForIdle()
        waitFor("No subscription title")
    }

    @Test
    fun detailsMenuShowsContactAndTermsAndSignsOut() = startOnAccountTab(signedIn = true) {
        tap("Edit detail")
        waitFor("jane.doe@mail.example")
        tap("Terms and conditions")
        assertEquals("https://issuer.example/terminos-y-condiciones/", nextViewIntent().dataString)
        tap("Sign out")
        waitFor("Sign in")
        compose.onNodeWithText("Register").assertExists()
    }

    @Test
    fun deletingTheAccountNeedsAReasonAndACommentForOtherThenSignsOut() = startOnAccountTab(signedIn = true) {
        tap("Edit detail")
        tap("Delete account")
        waitFor("Confirm title")
        tap("Cancel")
        waitFor("jane.doe@mail.example")
        tap("Delete account")
        tap("Delete account button")
        waitFor("Improve title")
        // Several nodes carry this text. onLast with hasClickAction picks the dialog's button, the
        // last matching node.
        val delete = compose.onAllNodes(hasText("Delete account button") and hasClickAction()).onLast()
        delete.assertIsNotEnabled()
        // Any reason but OTHER needs no comment; OTHER needs one, kept (and shown) to 512 characters.
        tap("Reason")
        tap("Price")
        delete.assertIsEnabled()
        tap("Reason")
        tap("Other")
        delete.assertIsNotEnabled()
        // 600 characters are typed; the field must hold exactly the first 512.
        compose.onNode(hasSetTextAction()).performTextInput("x".repeat(600))
        compose.waitForIdle()
        compose.onNode(hasSetTextAction()).assert(hasText("x".repeat(512)))
        // A failed delete keeps the dialog open with the server's message, still signed in.
        @Suppress("UNCHECKED_CAST") val api = GlobalContext.get().get<AppDataStore>().apiFlow as MutableStateFlow<RepositoryScope>
        val backend = api.value
        // Delegation keeps every member of the real backend and overrides only deleteUser.
        api.value = object : RepositoryScope by backend {
            override val users = object : UsersApi by backend.users {
                // The replacement always answers with a 500 error that carries the message the
                // dialog is expected to show.
                override suspend fun deleteUser(id: Int, body: UsersApi.UserDeletion) = ErrorResult<ServerError>(500, "Not deleted")
            }
        }
        delete.assertIsEnabled().performClick()
        waitFor("Not deleted")
        // With the real backend restored, the second click reaches the stub data and succeeds.
        api.value = backend
        delete.performClick()
        // After a successful delete the app signs out and shows the signed-out card.
        waitFor("Register")
        compose.onNodeWithText("Sign in").assertExists()
    }

    @Test
    fun referralCodeCardCopiesTheCodeAndShareOpensTheShareSheet() = startOnAccountTab(signedIn = true) {
        tap("Invite title")
        waitFor("Code card header")
        tap("Share")
        // Share starts a chooser whose EXTRA_INTENT holds the intent with the message text.
        val chooser = nextStarted()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("Get 1 month free when you sign up with my code: 123456", send.getStringExtra(Intent.EXTRA_TEXT))
        // Tapping the code copies it to the system clipboard and shows a confirmation.
        tap("123456")
        compose.waitForIdle()
        val clipboard = app.getSystemService(ClipboardManager::class.java)!!
        assertEquals("123456", clipboard.primaryClip!!.getItemAt(0).text.toString())
        waitFor("Code copied")
    }
}
