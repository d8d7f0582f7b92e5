/*
 * Stores a composable lambda that renders AccountContent for a delete-account output state.
 */
package account

import account.deletion.DeleteAccountState
import androidx.compose.runtime.Composable

internal object FooterLambdas {
    val footerLambda: @Composable (DeleteAccountState.Output) -> Unit = { account ->
        AccountContent(account)
    }
}
