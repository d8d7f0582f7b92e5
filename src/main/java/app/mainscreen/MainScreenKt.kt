/*
 * Hosts the main scaffold, with the bottom bar and main navigation host sharing one navigation
 * controller. A permission launcher is created here and handed to the drawer action through
 * PermissionRequestLambda together with a shared result callback. A one-time effect sends
 * first-time users to onboarding once the navigation graph is ready. Push token registration
 * starts only after the permission is granted.
 */
package app.mainscreen

import activity.TokenCompleteListener
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.compose.rememberNavController
import com.google.firebase.messaging.FirebaseMessaging
import app.model.AppDataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.compose.koinInject
import org.koin.androidx.compose.koinViewModel

@Composable
fun MainScreenView(
    viewModel: MainViewModel = koinViewModel<MainViewModel>()
) {
    val navController = rememberNavController()

    val context = LocalContext.current
    val appDataStore: AppDataStore = koinInject()
    // Holds an optional callback that the launcher calls with the permission result. It is shared
    // with PermissionRequestLambda, and while it stays null the result is passed on to nothing.
    val onResult = remember { mutableStateOf<((Boolean) -> Unit)?>(null) }

    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { permissionGranted: Boolean ->
        if (permissionGranted) {
            // Runs the granted-permission handling on the view model's scope and outside the
            // launcher callback.
            viewModel.scope.launch { handlePermissionGranted(viewModel, context) }
            registerPushToken(viewModel)
        }
        // Called for both granted and denied results, so the caller always learns the outcome.
        onResult.value?.invoke(permissionGranted)
    }

    // The Unit key means this runs once when the screen enters composition and not again on
    // recomposition.
    LaunchedEffect(Unit) {
        // This reads a single snapshot of the stored data, and if it is still null the onboarding
        // check is skipped.
        val state = appDataStore.modelData.value
        val isFirstLaunch = state?.appData?.launchData?.isFirstLaunch == true
        if (isFirstLaunch) {
            // The NavHost sets its graph when the scaffold's content composes, after this effect starts.
            navController.currentBackStackEntryFlow.first()
            navController.navigate("onboarding")
        }
    }

    // Main screen with bottom navigation and main NavHost
    Scaffold(
        bottomBar = { BottomNavScreen(navController = navController) }
    ) { paddingValues ->
        MainNavHost(
            modifier = Modifier.padding(paddingValues),
            navController = navController,
            onOpenDrawer = PermissionRequestLambda(
                context = context, // Pass context to the lambda
                launcher = launcher,
                navController = navController,
                onResult = onResult // Pass the onResult state
            )
        )
    }
}

/**
 * Asks Firebase Messaging for the current registration token asynchronously; TokenCompleteListener
 * receives the result and gets the view model.
 */
fun registerPushToken(viewModel: MainViewModel){
    FirebaseMessaging.getInstance().token.addOnCompleteListener(
        TokenCompleteListener(viewModel)
    )

}
