package testing

import org.junit.After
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
    @After
    fun stopApp() {
        stopKoin()
    }
}
