package subscription

import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.renmedex.AppActivity
import org.junit.Assert.assertEquals
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import coil.Coil
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.assertIsNotEnabled
import app.ui.Coordinates
import com.stripe.android.CustomerSession
import com.stripe.android.model.Customer
import com.stripe.android.model.PaymentMethod
import com.stripe.android.view.PaymentMethodsActivity
import com.stripe.android.view.PaymentMethodsActivityStarter
import android.content.pm.PackageManager
import android.provider.MediaStore
import org.robolectric.shadows.ShadowActivity
import org.robolectric.annotation.GraphicsMode
import org.json.JSONObject
import org.koin.core.context.GlobalContext
import org.junit.Test
import org.junit.runner.RunWith
import testing.AppTest
import testing.AppTestRunner
import app.domain.User
import app.model.AppDataStore
import kotlinx.coroutines.flow.update
import kotlinx.datetime.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlin.time.Duration.Companion.days

/** Profile photo, subscription and adding a card, in the Offline environment. */
@RunWith(AppTestRunner::class)
class SubscriptionJobsTest : AppTest() {
    /** Past the onboarding pager of the first launch, signed in as the mock user, on the Account tab. */
    private fun signedIn(): ActivityScenario<AppActivity> {
        secondStart()
        return launch().also {
            tap("Account")
            tap("Sign in")
            type("username", "user@mail.example")
            type("Password", "secret1")
            tap("Login")
            await("Edit detail")
        }
    }

    private fun gone(text: String) =
        compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isEmpty() }

    /** The test's own call gives the billing a customer (Stripe's session cache); the app asks no server. */
    private fun giveCustomer() {
        val session = GlobalContext.get().get<CustomerSession>()
        val c = CustomerSession::class.java
        c.getMethod("setCustomer\$payments_core_release", Customer::class.java)
            .invoke(session, Customer::class.java.declaredConstructors.first { it.parameterCount == 10 }
                .newInstance("cus_test", null, null, emptyList<Any>(), false, null, null, null, null, false))
        c.getMethod("setCustomerCacheTime\$payments_core_release", Long::class.javaPrimitiveType).invoke(session, System.currentTimeMillis())
    }

    @Test
    fun unpaidUntilACardIsPickedThenSubscribesChangesPlanCancelsAndRenews() {
        Coordinates.paymentMethodIdsSuspendableFlow.value = null
        signedIn().use { scenario ->
            tap("No subscription title")
            await("Save: MX\$300 year")
            // No Stripe server: the customer lookup fails, no payment method, nothing can be charged.
            await("Dialog title")
            button("Charge button").assertIsNotEnabled()
            giveCustomer()
            tap("Retry")
            tap("Payment method")
            lateinit var activity: AppActivity
            scenario.onActivity { activity = it }
            val started = shadowOf(activity).nextStartedActivityForResult
            assertEquals(PaymentMethodsActivity::class.java.name, started.intent.component?.className)
            val card = PaymentMethod.fromJson(JSONObject("""{"id":"pm_test","type":"card","card":{"brand":"visa","last4":"4242"}}"""))
            shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtras(PaymentMethodsActivityStarter.Result::class.java
                .getConstructor(PaymentMethod::class.java, Boolean::class.javaPrimitiveType).newInstance(card, false).toBundle()))
            await("4242")
            tap("MONTH")
            tap("Charge button")
            await("Toast title")
            await("Current plan")
            // The toast covers the buttons until it hides.
            gone("Toast title")
            tap("YEAR")
            await("Update after billing")
            tap("Update subscription")
            await("Title updated")
            gone("Title updated")
            tap("Cancel subscription")
            await("Cancel confirmation title")
            await("Cancel confirmation body")
            tap("Buttons confirm")
            // Cancelled at the period end: the plan can be renewed until then.
            await("Cancels at")
            tap("KEEP CURRENT PLAN")
            await("Renew subscription")
            tap("Renew subscription")
            await("Title reactivated")
        }
    }

    @Test
    fun noSubscriptionOnNotFoundOffersThePlansWithTheFreeTrial() {
        signedIn().use {
            // The backend answers not found: no subscription, the plans to choose from.
            tap("No subscription title")
            await("Choose plan")
            val ends = Clock.System.now().plus(14.days)
            GlobalContext.get().get<AppDataStore>().modelData.update { m ->
                m?.copy(user = m.user?.copy(data = m.user.data?.copy(trial = User.Trial(true, 14, ends))))
            }
            tap("MONTH")
            await("Known end date: 14")
            // No end date from the backend: the trial's days from today.
            GlobalContext.get().get<AppDataStore>().modelData.update { m ->
                m?.copy(user = m.user?.copy(data = m.user.data?.copy(trial = User.Trial(true, 14, null))))
            }
            await("Unkown end date: 14 " + email.formatDate(Clock.System.now().plus(14.days).toLocalDateTime(TimeZone.currentSystemDefault()).date))
        }
    }

    /** The next activity the screen started for a result with [action] (the permission request may come first). */
    private fun startedFor(scenario: ActivityScenario<AppActivity>, action: String): ShadowActivity.IntentForResult {
        lateinit var activity: AppActivity
        scenario.onActivity { activity = it }
        var started = shadowOf(activity).nextStartedActivityForResult
        while (started.intent.action != action) started = shadowOf(activity).nextStartedActivityForResult
        return started
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the picked image is decoded, cropped and compressed for real
    fun profilePhotoIsTakenWithTheCameraOrPickedFromTheLibrary() {
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
        signedIn().use { scenario ->
            tap("Edit detail")
            tap("Update profile image")
            await("Photo header")
            tap("Take photo")
            // The camera writes into a file shared through the app's FileProvider.
            val output = startedFor(scenario, MediaStore.ACTION_IMAGE_CAPTURE).intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java)
            assertEquals("com.renmedex.fileprovider", output?.authority)
            tap("Pick from library")
            val pick = startedFor(scenario, Intent.ACTION_GET_CONTENT)
            assertEquals("image/*", pick.intent.type)
            // The picked image is cropped to a 512x512 square, uploaded on confirm, and the avatar then loads it.
            val picked = File(app.cacheDir, "picked.jpg")
            picked.outputStream().use { Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
            scenario.onActivity { shadowOf(it).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked))) }
            compose.waitForIdle()
            compose.onAllNodes(hasClickAction() and SemanticsMatcher.keyNotDefined(SemanticsProperties.Text)).onLast().performClick() // the check
            await("Update profile image") // back on the details, whose avatar loads the new photo
            val url = GlobalContext.get().get<AppDataStore>().modelData.value!!.user!!.data!!.avatarUrl!!
            val uploaded = BitmapFactory.decodeFile(Uri.parse(url).path)
            assertEquals(512 to 512, uploaded.width to uploaded.height)
            compose.waitUntil(10_000) { Coil.imageLoader(app).memoryCache!!.keys.any { Uri.parse(url).path!! in it.key } }
        }
    }

}
