/*
 * Callable that navigates navController to the "referral" route when invoked.
 */
package account

import androidx.navigation.NavHostController

class OpenReferralAction(val navController: NavHostController) : () -> Unit {
    override fun invoke() {
            navController.navigate("referral")
    }
}
