package com.renmedex

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import testing.AppTest
import testing.AppTestRunner

/** J1: the start, the first launch, the deep link and a restart. */
@RunWith(AppTestRunner::class)
class StartTest : AppTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun launch(uri: String? = null): ActivityScenario<AppActivity> {
        val intent = Intent(app, AppActivity::class.java)
        if (uri != null) intent.setAction(Intent.ACTION_VIEW).data = Uri.parse(uri)
        return ActivityScenario.launch<AppActivity>(intent).also { compose.waitForIdle() }
    }


    @Test
    fun opensOnTheMainScreenWithItsTabs() {
        launch().use {
            compose.onNodeWithText("Restaurants").assertIsDisplayed()
            compose.onNodeWithText("Reservations").assertIsDisplayed()
            compose.onNodeWithText("Account").assertIsDisplayed()
        }
    }

    @Test
    fun firstLaunchShowsTheOnboardingPagerOnlyOnce() {
        launch().use { compose.onNodeWithText("Page1 title", ignoreCase = true).assertIsDisplayed() }
        restart()
        launch().use { compose.onAllNodesWithText("Page1 title", ignoreCase = true).assertCountEquals(0) }
    }

    @Test
    fun deepLinkOpensTheReservationsTab() {
        launch().close()
        restart()
        launch("exampleapp://app.example/reservations").use {
            compose.onNodeWithText("Upcoming").assertIsDisplayed()
            compose.onNodeWithText("Past").assertIsDisplayed()
        }
    }
}
