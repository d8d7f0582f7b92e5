package run

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.renmedex.AppActivity
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app the way its host would, not a test: launches AppActivity (with the deep link given as
 * -Duri=…, if any), lets it settle and writes the screen to target/screen.png (or -Dpng=…).
 * Run: mvn -B test -Dtest=AppRun [-Duri=exampleapp://app.example/reservations]
 */
@RunWith(testing.AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppRun {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun run() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val intent = Intent(context, AppActivity::class.java)
        System.getProperty("uri")?.takeIf { it.isNotBlank() }?.let {
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse(it)
        }
        ActivityScenario.launch<AppActivity>(intent).use {
            compose.waitForIdle()
            Thread.sleep(1500)
            compose.waitForIdle()
            val png = File(System.getProperty("png") ?: "target/screen.png")
            png.outputStream().use { out ->
                compose.onRoot().captureToImage().asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 100, out)
            }
            println("AppRun: screen written to ${png.absolutePath}")
        }
    }
}
