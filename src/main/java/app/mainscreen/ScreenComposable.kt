/*
 * Navigation destination that hands each new back stack entry to AppDataStore once and then draws
 * RestaurantsScreen. Detail requests from that screen become a RESTAURANTS route with optional
 * query parameters. The notification authorization request is passed through unchanged to
 * onResult.
 */
package app.mainscreen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.domain.Restaurant
import app.model.AppDataStore
import app.restaurant.RestaurantsScreen
import kotlinx.datetime.LocalDate

class ScreenComposable constructor(
    private val onResult: ((Boolean) -> Unit) -> Unit,
    private val networkErrorFlags: Int,
    private val navigationHelper: AppDataStore,
    private val navController: NavHostController
) : @Composable
(NavBackStackEntry) -> Unit {
    @Composable
    override operator fun invoke(entry: NavBackStackEntry) {
        // Keyed on the entry id, so handleEntry runs once per entry and runs again only when a
        // different entry is shown, not on every recomposition.
        LaunchedEffect(entry.id) {
            navigationHelper.handleEntry(entry)
        }
        RestaurantsScreen(
            onNavigateToDetail = { restaurantId: Int, selectedDate: LocalDate?, mealtimes: List<Restaurant.Mealtime>? ->
                var route = "RESTAURANTS/$restaurantId"
                val parameters = mapOf<String, String?>(
                    "preSelectedDate" to selectedDate?.toString(),
                    "preSelectedMealtimes" to mealtimes?.map { it.name }?.joinToString(separator = ",")?.takeIf { it.isNotEmpty() }
                )
// create list of non-null parameters
                val queryParameters = parameters.filterValues { it != null }
                println("🟢 parameters=$queryParameters")
                if (queryParameters.isNotEmpty()) {
                    // Pairs keep the map's insertion order, so the date comes before the
                    // mealtimes. Example: id 12, no date and mealtimes named A and B give
                    // RESTAURANTS/12?preSelectedMealtimes=A,B. An empty mealtime list joins to an
                    // empty string, which takeIf turns into null, so the result is plain
                    // RESTAURANTS/12.
                    route += "?" + queryParameters.entries
                        .joinToString("&") { "${it.key}=${it.value}" }
                }
                println("🟢 route=$route")
                navController.navigate(route)
            },
            requestNotificationsAuthorization = onResult
        )
    }
}
