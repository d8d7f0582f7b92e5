package restaurants

import android.content.Intent
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import api.RestaurantsApi.SearchParameters
import app.domain.Cuisine
import domain.DecimalAmount
import app.model.AppDataStore
import com.google.firebase.firestore.FirebaseFirestore
import com.renmedex.App
import com.renmedex.AppActivity
import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.TimeZone
import kotlinx.datetime.plus
import kotlinx.datetime.toLocalDateTime
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.annotation.Config
import testing.AppTest
import testing.AppTestRunner

/** J15–J17: the restaurants tab, the restaurant detail and the booking wizard (Offline environment). */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class RestaurantsJobsTest : AppTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: App get() = ApplicationProvider.getApplicationContext()
    private val search: SearchParameters
        get() = GlobalContext.get().get<AppDataStore>().modelData.value?.appData?.state?.search!!.searchParameters

    /** Starts the app, closes the first-launch pager (it leads to the sign-in) and opens the restaurants tab. */
    private fun launch(): ActivityScenario<AppActivity> =
        ActivityScenario.launch<AppActivity>(Intent(app, AppActivity::class.java)).also {
            compose.waitForIdle()
            compose.onNodeWithContentDescription("Close").performClick()
            compose.onNodeWithContentDescription("Restaurants").performClick()
            compose.waitForIdle()
        }

    private fun waitFor(text: String) =
        compose.waitUntil(10_000) { compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    private fun tap(text: String) {
        compose.onNodeWithText(text).performClick()
        compose.waitForIdle()
    }

    @Test
    fun restaurantsTabSearchesAPlaceAndFilters() {
        launch().use {
            Thread.sleep(2000); compose.waitForIdle(); println("TREE0 " + compose.onRoot().printToString())
            waitFor("Restaurante Alfa")
            tap("Search a place")
            compose.onNode(hasSetTextAction()).performTextInput("Pueb")
            waitFor("Puebla")
            tap("Puebla")
            compose.onNodeWithText("Puebla").assertIsDisplayed()
            assertEquals(DecimalAmount.fromDouble(19.019), search.coordinates!!.latitude)

            tap("Date title"); tap("Tomorrow"); tap("Filter submit")
            val today = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).date
            assertEquals(today.plus(1, DateTimeUnit.DAY), search.availableDate)

            tap("Cuisines title"); tap("Mexican"); tap("Filter submit")
            assertEquals(listOf(Cuisine.MEXICAN), search.cuisines)

            tap("Veg options title"); tap("Vegan friendly"); tap("Filter submit")
            assertEquals(SearchParameters.VegOptions.VEGAN_FRIENDLY, search.vegOptions)
            println("TREE " + compose.onRoot().printToString())
        }
    }
}
