package app.reservation

import d2.r_2

import zk.v_2
import app.reservations.ReservationsState

/** Lazy list item for one reservation entry; the last entry gets extra bottom padding. */
class SectionItemsContent(val section: ReservationsState.Output.ItemsState) : kotlin.jvm.internal.m_2(4), ll.q_2<z.f_2, Int, l0.j_2, Int, v_2> {
    override fun invoke(itemScope: z.f_2, index: Int, composer: l0.j_2, changed: Int): v_2 {
        var changed = changed
        // Bits 4–6 describe index; when clear they become 0x20 if composer.i(index) returns true,
        // else 0x10.
        if ((changed and 0x70) == 0) {
            changed = changed or if (composer.i(index)) 0x20 else 0x10
        }
        // 0x2D1 keeps bits 0, 4, 6, 7 and 9; only 0x90 (bits 4 and 7 alone) lets composer.z()
        // replace the drawing.
        if ((changed and 0x2D1) == 0x90 && composer.r()) {
            composer.z()
        } else {
            // LazyColumnContent creates this only with Content and an item count of items.size, so
            // index runs from 0 to size - 1.
            val content = section as ReservationsState.Output.ItemsState.Content
            val items = content.items[index]
            val modifier = x0.h_2.a_2.c

            if (items is ReservationsState.Output.ReservationItem.ReservationStatusItem) {
                composer.e(-1507177829)
                val status = items.status

                StatusItemRow(
                    items.title,
                    status.date,
                    status.river,
                    status.startLabel,
                    status.endLabel,
                    r_2.u0(modifier, 0.0f, 0.0f, 0.0f, if (index == content.items.size - 1) 12f else 0f, 7),
                    composer,
                    0x8200,
                    0,
                )
                composer.G()
            } else if (items is ReservationsState.Output.ReservationItem.ReservationCard) {
                composer.e(-1507178249)

                ReservationCardItem(
                    items,
                    r_2.u0(modifier, 0.0f, 0.0f, 0.0f, if (index == content.items.size - 1) 12f else 0f, 7),
                    composer,
                    0x8,
                    0,
                )
                composer.G()
            } else {
                // Any other item kind draws nothing.
                composer.e(-1507177214)
                composer.G()
            }
        }
        return v_2.a
    }
}
