/*
 * Forwards the stored section, screen and modifier together with the received padding to
 * ReservationsContent, merging both flag sources into one value.
 */
package app.reservation

import y.a1_2

import zk.v_2
import app.reservations.ReservationsState

/** Scaffold body that hands the scaffold padding on to [ReservationsContent]. */
class ScaffoldPaddingContent(
    val section: ReservationsState,
    val screen: ReservationsState.Output,
    val modifier: x0.h_2,
    val changedFlags: Int,
) : kotlin.jvm.internal.m_2(3), ll.p<a1_2, l0.j_2, Int, v_2> {
    override fun invoke(padding: a1_2, composer: l0.j_2, changed: Int): v_2 {
        var changed = changed
        if ((changed and 0xE) == 0) {
            // Sets 0x4 or 0x2 by composer.J(padding), only when no bit under 0xE is set.
            changed = changed or if (composer.J(padding)) 0x4 else 0x2
        }
        if ((changed and 0x5B) == 18 && composer.r()) {
            composer.z()
        } else {
            // Example: changedFlags 0x70 and changed 0x4 give 0x380 | 0x48 | 0x800 = 0xBC8.
            ReservationsContent(section, screen, modifier, padding, composer, ((changedFlags shl 3) and 0x380) or 0x48 or ((changed shl 9) and 0x1c00), 0)
        }
        return v_2.a
    }
}
