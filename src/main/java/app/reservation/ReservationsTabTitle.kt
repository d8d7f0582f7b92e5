/*
 * Shows a reservations tab's localized title as a Text, looking the string up through the app-wide
 * context.
 */
package app.reservation

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import app.localization.context
import app.reservations.ReservationTab
import com.renmedex.R

@Composable
fun ReservationsTabTitle(
    tab: ReservationTab,
) {
    // If that context is null, the title falls back to an empty string rather than failing.
    Text(
        "${
            when (tab) {
                ReservationTab.UPCOMING -> context?.getString(R.string.l_reservations_list_upcoming)
                ReservationTab.PAST -> context?.getString(R.string.l_reservations_list_past)
            } ?: ""
        }"
    )
}
