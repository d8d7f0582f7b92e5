/*
 * Stores a composable lambda that renders OnboardingPanel for the given onboarding params. The
 * panel is inset by whatever PaddingValues the caller supplies.
 */
package account

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal object ContentLambdas {
    val contentLambda: @Composable (PaddingValues, AccountOnboardingViewModel.OnboardingParams) -> Unit = {
            paddingValues, output ->
        OnboardingPanel(
            output = output,
            modifier = Modifier
                .padding(paddingValues)
        )
    }
}
