/*
 * Click callback usable as a plain () -> Unit; each invocation opens the active reservation's link
 * URL through the UriHandler.
 */
package app.reservation

import androidx.compose.ui.platform.UriHandler
import app.reservations.ReservationsState

class CopyClickAction(
    private val uriHandler: UriHandler,
    private val cardItem: ReservationsState.Output.ActiveReservation
) : () -> Unit {
    override fun invoke() {
        uriHandler.openUri(cardItem.link.url)
    }
}
