package app.placeholder

import androidx.compose.runtime.Composable
import app.auth.AuthViewModel

object PlaceholderContent {

    /**
     * Every AuthState value is passed straight to verifyEmailScreen.
     */
    val composable: @Composable (AuthViewModel.AuthState) -> Unit = { output ->
        verifyEmailScreen(output)
    }
}
