/*
 * Composable navigation destination that ignores its back stack entry and draws ReservationTabs
 * with the controller given at construction.
 */
package app.mainscreen

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.reservation.ReservationTabs

class AccountScreenComposable(private val navController: NavHostController) : @Composable
(NavBackStackEntry) -> Unit {
    @Composable
    override operator fun invoke(entry: NavBackStackEntry) {
        ReservationTabs(navController)
    }
}
