/*
 * Connects the SearchViewModel from Koin to the restaurant screens, with each SearchAction it
 * emits choosing between the restaurant list and the search form. Navigation and
 * notification-permission callbacks come from the caller and are passed through unchanged.
 */
package app.restaurant

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import org.koin.androidx.compose.koinViewModel

import app.booking.SearchViewModel
import app.booking.SearchViewModel.SearchAction
import kotlinx.datetime.LocalDate
import app.domain.Restaurant
import app.reservation.ui.CommonViewModelComposable

@Composable
fun RestaurantsScreen(
    modifier: Modifier = Modifier,
    viewModel: SearchViewModel = koinViewModel<SearchViewModel>(),
    onNavigateToDetail: (Int, LocalDate?, List<Restaurant.Mealtime>?) -> Unit,
    requestNotificationsAuthorization: (((Boolean) -> Unit) -> Unit),
) {
    // The view model's output is a SearchAction, handed to the content as action.
    CommonViewModelComposable("RestaurantsScreen", viewModel) { output ->
        RestaurantsContent(
            modifier = modifier,
            action = output,
            onNavigateToDetail = onNavigateToDetail,
            requestNotificationsAuthorization = requestNotificationsAuthorization
        )
    }
}

@Composable
fun RestaurantsContent(
    modifier: Modifier = Modifier,
    action: SearchAction,
    onNavigateToDetail: (Int, LocalDate?, List<Restaurant.Mealtime>?) -> Unit,
    requestNotificationsAuthorization: (((Boolean) -> Unit) -> Unit),
) {
    // ClearSearchAction shows the list and Search shows the search form for its
    // location; every other action renders nothing.
    when (action) {
        // The caller's notification authorization callback is what the list receives as its
        // location permission request.
        SearchAction.ClearSearchAction ->
            RestaurantListScreen(
                onItemClick = onNavigateToDetail,
                requestLocationPermission = requestNotificationsAuthorization
            )
        is SearchAction.Search -> RestaurantSearchScreen(action.userLocation)
        else -> {}
    }
}
