/*
 * Stores each selected value in the shared state as a new m2.i_2 built from its a.
 */
package app.reservation

import androidx.compose.runtime.MutableState

class ReservationSelectionUpdater(
    private val selection: MutableState<m2.i_2>,
) : (m2.i_2) -> Unit {
    override fun invoke(p1: m2.i_2) {
        selection.value = m2.i_2(p1.a)
    }
}
