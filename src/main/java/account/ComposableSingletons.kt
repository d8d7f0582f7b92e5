/*
 * Holds one shared composable lambda that renders EditProfileContent for a RulesScreenModel
 * output, padded by whatever PaddingValues the caller passes in.
 */
package account

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.onboarding.RulesScreenModel

object ComposableSingletons {
    val contentLambda: @Composable (PaddingValues, RulesScreenModel.ScreenOutput) -> Unit = {
        paddingValues: PaddingValues, output: RulesScreenModel.ScreenOutput ->
       EditProfileContent(screenOutput = output,
            modifier = Modifier.padding(paddingValues))
    }
}
