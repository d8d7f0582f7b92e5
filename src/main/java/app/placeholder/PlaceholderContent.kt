package app.placeholder

import androidx.compose.runtime.Composable
import app.auth.AuthViewModel

object PlaceholderContent {

    /**
     * Every AuthState value is passed straight to LoginScreenContent, which also draws the
     * verify-email stage.
     */
    val composable: @Composable (AuthViewModel.AuthState) -> Unit = { output ->
        LoginScreenContent(output)
    }
}
