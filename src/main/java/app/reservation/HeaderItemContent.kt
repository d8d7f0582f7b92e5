package app.reservation

import androidx.compose.ui.platform.c1_2
import androidx.compose.ui.platform.t3_2

import co.w_2

import q1.r_2

import v.s1_2

import zk.v_2
import app.R
import app.reservations.ReservationsState
import components.StyledText
import styling.textSpec
import theme.ColorStyle
import theme.TypographyStyle

/** Lazy list item shown for the empty state: a title above an illustration. */
class HeaderItemContent(
    val header: ReservationsState.Output.ItemsState
) : kotlin.jvm.internal.m_2(3), ll.p<z.f_2, l0.j_2, Int, v_2> {
    override fun invoke(itemScope: z.f_2, composer: l0.j_2, changed: Int): v_2 {
        // Same mask as in BottomSheetContent: only bit 4 set with bits 0 and 6 clear lets
        // composer.z() replace the drawing.
        if ((changed and 0x51) == 16 && composer.r()) {
            composer.z()
        } else {
            // 40 between the title and the illustration.
            val spacing = y.d_2.g(40f)
            val centerHorizontally = x0.a_2.a_3.n
            composer.e(-483455358)
            val modifier = x0.h_2.a_2.c
            val measurePolicy = y.q_2.a(spacing, centerHorizontally, composer)
            composer.e(-1323940314)
            val density = composer.I(c1_2.e_4) as m2.b_2
            val layoutDirection = composer.I(c1_2.k_3) as m2.j_2
            val viewConfiguration = composer.I(c1_2.o_3) as t3_2
            val nodeFactory = s1.f_2.a_2.b_5
            val columnContent = r_2.b(modifier)
            if (composer.w() !is l0.d_2<*>) {
                d2.r_2.f0()
            }
            composer.q()
            if (composer.l()) {
                composer.t(nodeFactory)
            } else {
                composer.B()
            }
            composer.u()
            c1.p.w(composer, measurePolicy, s1.f_2.a_2.e_4)
            c1.p.w(composer, density, s1.f_2.a_2.d_4)
            c1.p.w(composer, layoutDirection, s1.f_2.a_2.f)
            com.stripe.android.core.a_2.g(0, columnContent, w_2.f(composer, viewConfiguration, s1.f_2.a_2.g, composer), composer, 2058660585, -1163856341)
            // The 12 applies to the title only, not to the illustration.
            val titleModifier = d2.r_2.q0(modifier, 12f)
            // LazyColumnContent builds this item only for EmptyState; any other header here would
            // throw ClassCastException.
            StyledText(textSpec((header as ReservationsState.Output.ItemsState.EmptyState).title, TypographyStyle.BOLD_TITLE, ColorStyle.SECONDARY_LABEL), titleModifier, 3, null, 0,
                    null, composer, 56, 56)
            s1_2.a(kotlin.jvm.internal.c0_2.G(x8.c_2.c(R.drawable.app_nav_ic_order, composer), composer), null, null, null, null, 0.0f, null, composer, 56,
                    124)
            g.b_2.d(composer)
        }
        return v_2.a
    }
}
