/*
 * Builds the app's navigation graph: each route string maps to the screen drawn for it, and every
 * screen gets the same navController to move on or pop back. Route strings are matched as written,
 * so a navigate or popBackStack call must use exactly the string registered here. Path arguments
 * come from the route's braces and are read back from the entry's arguments bundle. Query
 * arguments may be left out of a navigate call.
 */
package app.mainscreen

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.dialog
import androidx.navigation.navArgument
import androidx.navigation.navDeepLink
import account.DeleteAccountScreen
import account.EditProfileScreen
import account.profile.EditProfile
import app.di2.AuthQualifier
import app.dialog.DialogScreen
import app.availability.ui.RestaurantDetailScreen
import app.domain.Restaurant
import app.model.AppDataStore
import app.restaurant.booking.RestaurantBookingContent
import java.time.DayOfWeek
import kotlinx.datetime.LocalDate
import subscription.SubscriptionScreenScaffold
import app.placeholder.LoginScreen
import com.renmedex.composeui.account.profile.ProfileImageScreen
import org.koin.compose.koinInject

/** Scheme and host of the app's deep links (the manifest's VIEW filter). */
const val DEEP_LINK_SCHEME = "exampleapp"
/**
 * Used only in the RESERVATIONS route's deep link, together with DEEP_LINK_SCHEME; changing it
 * changes which incoming links open that route.
 */
const val DEEP_LINK_HOST = "app.example"

/** The main graph: the three tabs and every route the screens navigate to. */
@Composable
fun MainNavHost(
    modifier: Modifier,
    navController: NavHostController,
    onOpenDrawer: ((Boolean) -> Unit) -> Unit,
    appDataStore: AppDataStore = koinInject(),
) {
    // The graph opens on "RESTAURANTS". The deleteUser dialog pops back to "ACCOUNT", so that
    // route name must stay in step with it.
    NavHost(navController = navController, startDestination = "RESTAURANTS", modifier = modifier) {
        // ScreenComposable is built from the drawer opener, index 0, the data store and the
        // controller, and the result is then called with the back-stack entry.
        composable("RESTAURANTS", content = { ScreenComposable(onOpenDrawer, 0, appDataStore, navController)(it) })
        // The path takes an Int id, e.g. "RESTAURANTS/12". The mealtimes value must be exact
        // Restaurant.Mealtime constant names separated by commas with no spaces, because it is
        // split on "," and each part goes to valueOf.
        composable(
            "RESTAURANTS/{restaurantId}?preSelectedDate={preSelectedDate}&preSelectedMealtimes={preSelectedMealtimes}",
            arguments = listOf(
                navArgument("restaurantId") { type = NavType.IntType },
                navArgument("preSelectedDate", OptionalArgumentConfig),
                navArgument("preSelectedMealtimes", OptionalArgumentConfigAlt),
            ),
        ) { entry ->
            val arguments = entry.arguments
            // A missing bundle gives id 0. The date is parsed by kotlinx LocalDate, which expects
            // an ISO text such as yyyy-MM-dd. An absent date or mealtimes argument reaches the
            // screen as null.
            RestaurantDetailScreen(
                id = arguments?.getInt("restaurantId") ?: 0,
                date = arguments?.getString("preSelectedDate")?.let { LocalDate.parse(it) },
                mealtimes = arguments?.getString("preSelectedMealtimes")?.split(",")?.map { Restaurant.Mealtime.valueOf(it) },
                navController = navController,
                goToAccount = NavigateToAccount(navController),
                goToProfileImage = NavigateToProfileImage(navController),
                goToSubscription = NavigateToSubscription(navController),
                goToSignIn = NavigateToLogin(navController),
                goToRegister = { navController.navigate(Screen.UserRegistration) },
            )
        }
        // dayOfWeek and mealtime have no declared type, so they are read as strings. Only
        // restaurantId is typed as Int.
        composable(
            "RESTAURANTS/{restaurantId}/book/{dayOfWeek}/{mealtime}?date={date}",
            arguments = listOf(
                navArgument("restaurantId") { type = NavType.IntType },
                navArgument("date", OptionalArgumentConfig),
            ),
        ) { entry ->
            val arguments = entry.arguments
            // Both path segments must be exact constant names, e.g. ".../book/MONDAY/<Mealtime
            // name>", because DayOfWeek.valueOf and Mealtime.valueOf accept nothing else.
            RestaurantBookingContent(
                restaurantId = arguments?.getInt("restaurantId") ?: 0,
                preSelectedDayOfWeek = DayOfWeek.valueOf(arguments?.getString("dayOfWeek") ?: ""),
                preSelectedMealtime = Restaurant.Mealtime.valueOf(arguments?.getString("mealtime") ?: ""),
                date = arguments?.getString("date")?.let { LocalDate.parse(it) },
                navController = navController,
            )
        }
        // An incoming link that matches the config built from DEEP_LINK_SCHEME and DEEP_LINK_HOST
        // opens this route directly.
        composable(
            "RESERVATIONS",
            deepLinks = listOf(navDeepLink(DeepLinkConfig(DEEP_LINK_SCHEME, DEEP_LINK_HOST))),
            content = { AccountScreenComposable(navController)(it) }
        )
        // These routes each build their content from the navController alone, then call it with
        // the back-stack entry.
        composable("ACCOUNT", content = { OnboardingComposable(navController)(it) })
        composable("onboarding") { NavHostLambda(navController)(it) }
        composable("ACCOUNT/onboarding") { ProfileNavigationLambda(navController)(it) }
        composable("accountDetails") { OnboardingLambda(navController)(it) }
        composable(Screen.UserRegistration) { UserRegistrationLambda(navController)(it) }
        // The same LoginScreen is registered under both names, so navigating to either one works.
        // Each navigation gets its own back-stack entry.
        for (route in listOf("login", "signin")) {
            composable(route) {
                // Dismissing pops one entry, which returns to whichever screen opened the login.
                LoginScreen(AuthQualifier.USER_LOGIN, primaryFlag = true, secondaryFlag = false, onDismiss = { navController.popBackStack() })
            }
        }
        composable("rules") { EditProfileScreen(onDismiss = { navController.popBackStack() }) }
        composable("profileImage") { ProfileImageScreen(dismiss = { navController.popBackStack() }) }
        composable("confirmDeleteUser") { DeleteAccountScreen(navController = navController, dismiss = { navController.popBackStack() }) }
        // A dialog destination is drawn over the entry beneath it. popBackStack("ACCOUNT",
        // inclusive = false) removes everything above ACCOUNT and keeps ACCOUNT itself. When
        // ACCOUNT is not on the stack, nothing is popped.
        dialog("deleteUser") {
            // A deleted account is signed out: back to the account tab; otherwise back to the confirmation.
            DialogScreen(onDismiss = { deleted -> if (deleted) navController.popBackStack("ACCOUNT", inclusive = false) else navController.popBackStack() })
        }
        // These screens receive the controller and do their own navigation.
        composable("subscription") { SubscriptionScreenScaffold(navController) }
        composable("referral") { EditProfile(navController = navController) }
    }
}
