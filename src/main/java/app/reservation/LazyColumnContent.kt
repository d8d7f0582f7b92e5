package app.reservation

import z.k0_2

import zk.v_2
import app.reservations.ReservationsState

/** Fills the lazy column with either the empty-state item or one item per reservation. */
class LazyColumnContent(
    val section: ReservationsState.Output,
) : kotlin.jvm.internal.m_2(1), ll.Function1<k0_2, v_2> {
    override fun invoke(listScope: k0_2): v_2 {
        val last: k0_2 = listScope
        val items = section.itemsState
        // EmptyState yields one item, Content yields items.size items (none for an empty list),
        // and any other state leaves the list blank.
        if (items is ReservationsState.Output.ItemsState.EmptyState) {
            val section: ReservationsState.Output.ItemsState.EmptyState = items
            last.c(
                    null,
                    null,
                    s0.b_2.c(1514276355, HeaderItemContent(section), true)
            )
        } else if (items is ReservationsState.Output.ItemsState.Content) {
            val section: ReservationsState.Output.ItemsState.Content = items
            k0_2.a(last,
                    section.items.size,
                    null,
                    s0.b_2.c(-1287995439, SectionItemsContent(section), true),
                    6
            )
        }
        return v_2.a
    }
}
