package testing

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.renmedex.App
import org.junit.After
import org.junit.Assert.assertNotNull
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** Robolectric with the host's part the app needs: an AndroidKeyStore for its encrypted settings. */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    init {
        FakeAndroidKeyStore.install()
    }
}

/** Each test starts the App, and with it Koin, again. */
abstract class AppTest {
    protected val app: App get() = ApplicationProvider.getApplicationContext()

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
