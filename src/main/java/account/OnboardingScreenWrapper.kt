/*
 * Holds the screen output, modifier and style and, when invoked as a composable, forwards all
 * three unchanged to EditProfileContent.
 */
package account

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.onboarding.RulesScreenModel.ScreenOutput
import app.onboarding.RulesScreenModel.Style as StyleOutput

internal class OnboardingScreenWrapper(
    private val rules: ScreenOutput,
    private val modifier: Modifier,
    private val actions: StyleOutput,
) {
    @Composable
    operator fun invoke() {
        EditProfileContent(
            rules,
            modifier,
            actions
        )
    }
}
