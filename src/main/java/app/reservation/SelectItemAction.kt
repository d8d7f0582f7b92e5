/*
 * Takes no arguments; each call writes the one tab fixed at construction into selectedState, so
 * repeated calls store the same value.
 */
package app.reservation

import l0.l1_2

import zk.v_2
import app.reservations.ReservationTab

/** Stores [selected] in [selectedState] when invoked. */
class SelectItemAction(
    val selectedState: l1_2<ReservationTab>,
    val selected: ReservationTab,
) : kotlin.jvm.internal.m_2(0), ll.a_2<v_2> {
    override fun invoke(): v_2 {
        selectedState.setValue(selected)
        return v_2.a
    }
}
