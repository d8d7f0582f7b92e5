/*
 * Renders a list of rules, each followed by a divider, and ends with a full-width confirm button
 * taken from the screen output.
 */
package account

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.buttonstyle.GradientButton
import app.onboarding.RulesScreenModel.ScreenOutput
import app.onboarding.RulesScreenModel.ScreenOutput.RulesOutput
import app.textfield.ToastContent
import ui.roundedrect.ButtonToken

internal class RulesListContent(private val rules: ScreenOutput) {
    @Composable
    operator fun invoke(rules: RulesOutput) {
        for (rule in rules.rules) {
            ToastContent(rule)
            Divider()
        }

        // this.rules is the constructor's ScreenOutput, not the RulesOutput parameter of the same
        // name iterated above.
        GradientButton(
            properties = this.rules.confirmButton,
            modifier = Modifier.fillMaxWidth(),
            token = ButtonToken.PRIMARY_BIG
        )
    }
}
