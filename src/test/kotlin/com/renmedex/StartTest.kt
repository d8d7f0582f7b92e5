/*
 * Checks what the activity shows when it starts: the three main tabs, the onboarding pager on the
 * very first launch only, and the Upcoming and Past lists when launched with a deep link. restart
 * between launches carries the first-launch state over to the next launch.
 */
package com.renmedex

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import org.junit.Test
import org.junit.runner.RunWith
import testing.AppTest
import testing.AppTestRunner

/** The start, the first launch, the deep link and a restart. */
@RunWith(AppTestRunner::class)
class StartTest : AppTest() {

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
        // The first launch is opened and closed at once so the pager is used up before the
        // deep-link launch.
        launch().close()
        restart()
        launch("exampleapp://app.example/reservations").use {
            compose.onNodeWithText("Upcoming").assertIsDisplayed()
            compose.onNodeWithText("Past").assertIsDisplayed()
        }
    }
}
