/*
 * Drives sign-in, sign-out, password change, registration and forgot password end to end, using
 * the tap, type, await, button, launch and restart helpers inherited from AppTest, each naming a
 * node by its text or label. Every test starts from accountTab and wraps the scenario in use, so
 * it is closed at the end. The registration test also swaps the backend held by the Koin-provided
 * AppDataStore for a delegating wrapper, to capture an argument the screen never shows, and puts
 * the original back once the call has run.
 */
package auth

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import api.AuthenticationApi
import api.RepositoryScope
import app.model.AppDataStore
import com.renmedex.AppActivity
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import testing.AppTest
import testing.AppTestRunner

/** Sign in / sign out, register and forgot password, in the Offline environment. */
@RunWith(AppTestRunner::class)
class AuthJobsTest : AppTest() {

    /** Past the onboarding pager of the first launch, on the Account tab. */
    private fun accountTab(): ActivityScenario<AppActivity> {
        // secondStart runs before launch so that, per the doc comment, the launch lands past the
        // first-launch pager; the tab is tapped inside also, so the caller gets the scenario
        // already on Account.
        secondStart()
        return launch().also { tap("Account") }
    }

    @Test
    fun signInSuggestsTheEmailSurvivesARestartAndSignsOut() {
        accountTab().use {
            tap("Sign in")
            type("username", "user@gmial.com")
            // The address is typed with a misspelt domain, the field offers the suggestion named
            // here, and tapping it takes that address.
            tap("Mail suggestion: user@gmail.com")
            type("Password", "secret1")
            tap("Login")
            await("Edit detail")
        }
        // The restart between the two scenarios makes the second one a check that the session was
        // kept: it must open on the profile with no new sign-in.
        restart()
        launch().use {
            tap("Account")
            await("Edit detail")
            tap("Edit detail")
            tap("Sign out")
            await("Sign in")
        }
    }

    @Test
    fun wrongCredentialsShowTheErrorAndChangemeAsksForANewPassword() {
        accountTab().use {
            tap("Sign in")
            type("username", "nobody@mail.example")
            type("Password", "secret1")
            tap("Login")
            await("Incorrect email password")
            // Editing the password dismisses the error.
            type("Password", "changeme")
            // Counted at once, without await, so the error has to disappear on the edit itself
            // rather than on the next submit.
            compose.onAllNodes(hasText("Incorrect email password")).assertCountEquals(0)
            type("username", "user@mail.example")
            tap("Login")
            // The known user with the password changeme reaches the choose-password screen instead
            // of the profile.
            await("Choose password header")
            type("new-required-password", "newpass1")
            type("Confirm password", "newpass2")
            // A mismatched confirmation is rejected on submit with an error, and only the matching
            // retry below reaches the profile.
            tap("Forgot password submit")
            await("Passwords dont match")
            type("Confirm password", "newpass1")
            tap("Forgot password submit")
            await("Edit detail")
        }
    }

    @Test
    fun registerValidatesRejectsATakenEmailVerifiesAndAsksForAReferralCode() {
        accountTab().use {
            tap("Register")
            type("name", "Ann")
            type("username", "sam.jansen@mail.example")
            type("register-password", "secret1")
            type("Confirm password", "secret2")
            // onNode needs exactly one match, so the form must hold a single toggleable node; it
            // is scrolled to before the click.
            compose.onNode(isToggleable()).performScrollTo().performClick()
            tap("Second")
            // nextStartedActivity returns and removes the last intent the app started, here the
            // one opened by tapping Second.
            assertEquals("https://company.example/terminos-y-condiciones/", shadowOf(app).nextStartedActivity.data.toString())
            // The phone is required here, and so is a well-formed e-mail.
            button("Sign up").assertIsNotEnabled()
            type("phone", "600000000")
            button("Sign up").assertIsEnabled()
            type("username", "ann@mail")
            await("Incorrect email")
            button("Sign up").assertIsNotEnabled()
            type("username", "sam.jansen@mail.example")
            // With a valid address but differing passwords the button is enabled, so the mismatch
            // is caught only on submit.
            tap("Sign up")
            await("Passwords dont match")
            type("Confirm password", "secret1")
            tap("Sign up")
            await("Email taken")
            type("username", "ann@mail.example")
            // The phone goes with the registration.
            var phone: String? = null
            // The cast works only while the store's flow is mutable at runtime; the generic type
            // is erased, hence the suppression.
            @Suppress("UNCHECKED_CAST") val api = GlobalContext.get().get<AppDataStore>().apiFlow as MutableStateFlow<RepositoryScope>
            val backend = api.value
            // Kotlin class delegation forwards every member to the real backend except
            // authentication, whose register records the phone number before passing all arguments
            // on unchanged.
            api.value = object : RepositoryScope by backend {
                override val authentication = object : AuthenticationApi by backend.authentication {
                    override suspend fun register(username: String, password: String, fullName: String, email: String, phoneNumber: String?, askReferralCode: Boolean) =
                        backend.authentication.register(username, password, fullName, email, phoneNumber.also { phone = it }, askReferralCode)
                }
            }
            tap("Sign up")
            await("Verification title")
            // Restored only after the verification screen shows, by which point register has run
            // through the wrapper.
            api.value = backend
            assertEquals("600000000", phone)
            await("Success message")
            type("verification", "12345")
            // Five digits leave the submit disabled; the six typed next enable it.
            button("Ask referral code submit").assertIsNotEnabled()
            type("verification", "123456")
            tap("Ask referral code submit")
            await("Ask referral code title")
            tap("Skip")
            // Registered and signed in: back on the account tab, which shows the profile.
            await("Edit detail")
            compose.onAllNodesWithText("Forgot password").assertCountEquals(0)
        }
    }

    @Test
    fun forgotPasswordSendsACodeAndSetsTheNewPassword() {
        accountTab().use {
            tap("Sign in")
            type("username", "user@mail.example")
            tap("Forgot password")
            tap("Forgot password submit")
            await("Code sent to: user@mail.example")
            type("verification", "123456")
            type("new-password", "newpass1")
            type("Confirm password", "newpass2")
            tap("Forgot password submit")
            await("Passwords dont match")
            type("Confirm password", "newpass1")
            tap("Forgot password submit")
            await("Success body")
            tap("Success button")
            await("Edit detail")
        }
    }
}
