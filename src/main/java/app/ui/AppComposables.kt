/*
 * Builds the app's root screen as a chain of composable lambdas: WrapperLambda passes ScreenLambda
 * to App, which lays out a Scaffold with MainScreenView as content and SnackbarHostLambda as
 * snackbar host. System-bar insets are split between the two. The start and end insets pad a Box
 * around the whole Scaffold, while only the bottom inset pads the snackbar host, lifting snackbars
 * above the bottom system bar.
 */
package app.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import app.main.App
import app.mainscreen.MainScreenView

object AppComposables {
    val SnackbarHostLambda: @Composable (@ParameterName(name = "hostState") SnackbarHostState) -> Unit = @Composable { hostState ->
        val bottomPadding: PaddingValues = WindowInsets.systemBars.only(WindowInsetsSides.Bottom).asPaddingValues(LocalDensity.current)
        SnackbarHost(hostState, Modifier.padding(bottomPadding))
    }

    /**
     * The Scaffold's inner padding argument is ignored, so MainScreenView receives no content
     * padding.
     */
    val PlaceholderLambda: @Composable (PaddingValues) -> Unit = @Composable {
        MainScreenView()
    }

    val ScreenLambda: @Composable () -> Unit = @Composable {
        // Remembered so the scaffold state survives recompositions.
        val scaffoldState = rememberScaffoldState()
        // Only the system-bar sides Start + End pad the whole scaffold. The bottom is left to
        // the snackbar host.
        val sidePadding: PaddingValues = WindowInsets.systemBars.only(WindowInsetsSides.Start + WindowInsetsSides.End).asPaddingValues(LocalDensity.current)
        Box(Modifier.padding(sidePadding)) {
            Scaffold(scaffoldState = scaffoldState, snackbarHost = SnackbarHostLambda, content = PlaceholderLambda)
        }
    }

    val WrapperLambda: @Composable () -> Unit = @Composable {
        App(ScreenLambda)
    }
}
