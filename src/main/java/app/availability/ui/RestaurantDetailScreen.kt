package app.availability.ui

import app.restaurant.booking.AccountSheet
import androidx.compose.foundation.layout.PaddingValues
import android.Manifest
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.navigation.NavController
import app.booking.RestaurantBookingContract
import app.booking.RestaurantBookingContract.Action
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.rememberPagerState
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.android.gms.maps.model.LatLng
import com.google.accompanist.permissions.rememberPermissionState
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase
import app.reservation.ui.CommonViewModelComposable
import app.reservation.ui.LocalEventHandler
import kotlinx.datetime.LocalDate
import app.domain.Restaurant
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import prompts.RefreshPrompt
import prompts.SignInPrompt

/**
 * This is a [Composable] function that displays the restaurant detail screen.
 *
 * @param id The unique identifier of the restaurant.
 * @param date The date used to load the screen and appended to the booking route.
 * @param mealtimes The mealtimes of the restaurant.
 * @param navController The controller for navigating to other screens.
 * @param modifier The modifier for customizing the screen's appearance.
 * @param bookingContract The view model of the screen.
 * @param goToAccount The action to perform when the user wants to go to their account.
 * @param goToProfileImage The action to perform when the user wants to go to their profile image.
 * @param goToSubscription The action to perform when the user wants to go to their subscription.
 * @param goToSignIn The action to perform when the user wants to sign in.
 * @param goToRegister The action to perform when the user wants to register.
 */
@OptIn(ExperimentalPermissionsApi::class, ExperimentalMaterialApi::class, ExperimentalPagerApi::class)
@Composable
fun RestaurantDetailScreen(
    id: Int,
    date: LocalDate?,
    mealtimes: List<Restaurant.Mealtime>?,
    navController: NavController,
    modifier: Modifier = Modifier,
    bookingContract: RestaurantBookingContract = koinViewModel<RestaurantBookingContract>(
        parameters = { parametersOf(id, date, mealtimes) }
    ),
    goToAccount: () -> Unit,
    goToProfileImage: () -> Unit,
    goToSubscription: () -> Unit,
    goToSignIn: () -> Unit,
    goToRegister: () -> Unit
) {
    val pagerState = rememberPagerState()
    // The permission state is remembered here and passed down, so the map content reuses the same
    // state across recompositions.
    val callPhonePermission = rememberPermissionState(
        Manifest.permission.CALL_PHONE,
    )

    // Each dialog is shown while its action is non-null, and clearing it to null is the only way
    // the dialog closes.
    var bookingAction by remember { mutableStateOf<Action.Dismiss?>(null) }
    var refreshAction by remember { mutableStateOf<Action.Refresh?>(null) }

    if (bookingAction != null) {
        // Turning off the platform default width lets the full-size Surface cover the whole screen
        // instead of a centred dialog box.
        Dialog(
            onDismissRequest = { bookingAction = null },
            properties = DialogProperties(usePlatformDefaultWidth = false)
        ) {
            Surface(modifier = Modifier.fillMaxSize()) {
                SignInPrompt(
                    onSignIn = goToSignIn,
                    onRegister = goToRegister,
                    onDismiss = { bookingAction = null }
                )
            }
        }
    }

    if (refreshAction != null) {
        Dialog(
            onDismissRequest = { refreshAction = null },
            properties = DialogProperties(usePlatformDefaultWidth = false)
        ) {
            Surface(modifier = Modifier.fillMaxSize()) {
                RefreshPrompt({ refreshAction = null })
            }
        }
    }

    val onAction: (Action) -> Unit = { action ->
        when (action) {
            // Dismiss opens the sign-in dialog rather than closing anything, so the prompt stays
            // up until the user dismisses it or picks an option.
            Action.Dismiss -> bookingAction = Action.Dismiss
            is Action.ShowBookRestaurant -> {
                // A null selectedDate leaves the route without a query string, otherwise the
                // date's string form is appended as "?date=...".
                val queryParam = action.selectedDate.takeIf { it != null }?.let { "?date=$it" } ?: ""
                // This path must match a route registered with the NavController, because navigate
                // throws when no destination matches.
                val route = "RESTAURANTS/${id}/book/${action.selectedDayOfWeek}/${action.selectedMealtime}$queryParam"
                navController.navigate(route)
            }
            Action.Refresh -> refreshAction = Action.Refresh
        }
    }

    CommonViewModelComposable(
        debugName = "RestaurantDetailScreen",
        viewModel = bookingContract,
        onAction = onAction
    ) { output ->
        val eventHandler = LocalEventHandler.current
        // With Unit as the key the event is logged once per entry into composition, not again on
        // each new output, so the name sent is the one from the first output.
        LaunchedEffect(Unit) {
            Firebase.analytics.logEvent("restaurant_detail") {
                param("restaurant_name", output.restaurantInfo.name)
                param("restaurant_id", id.toString())
            }
        }

        Scaffold(
            topBar = {
                TopAppBar(
                    title = { Text(output.restaurantInfo.name) },
                    navigationIcon = if (navController.previousBackStackEntry != null) {
                        {
                            IconButton(onClick = { navController.navigateUp() }) {
                                Icon(Icons.Filled.ArrowBack, contentDescription = null)
                            }
                        }
                    } else {
                        null
                    }
                )
            },
            content = { innerPadding ->
                BottomSheetScaffold(
                    sheetContent = {
                        AccountSheet.AccountContent(
                            output = output,
                            goToAccount = goToAccount,
                            goToProfileImage = goToProfileImage,
                            goToSubscription = goToSubscription,
                            goToSignIn = goToSignIn,
                            goToRegister = goToRegister
                        )
                    },
                    modifier = modifier.padding(innerPadding)
                ) { padding: PaddingValues ->
                    // The map starts at the restaurant (or the default place until it is known).
                    val cameraPositionState = remember(output.location) {
                        CameraPositionInitializer(output, LatLng(19.04, -98.2))()
                    }
                    ContentListLambda(Modifier, output, pagerState, cameraPositionState, callPhonePermission)(padding)
                }
            }
        )
    }
}
