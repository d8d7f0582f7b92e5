package app.reservation

import focus.e0_2
import androidx.compose.ui.platform.c1_2
import androidx.compose.ui.platform.j3_2
import androidx.compose.ui.platform.t3_2
import app.R
import app.reservations.ReservationsState
import app.util.y_2
import co.w_2
import components.StyledText
import d2.r_2
import g6.d0_2
import h0.a2_2
import h0.o3_2
import labels.Label
import links.LinkButton
import links.LinkContent
import styling.textSpec
import theme.ColorStyle
import theme.LinkStyle
import theme.TypographyStyle
import typography.textStyleOf
import y.f1_2
import y.m1_2
import y.s0_2
import y.s_2
import zk.v_2

/**
 * Bottom sheet body for an active reservation: drag handle, header with title and description,
 * image with caption, the detail rows and a link at the bottom.
 */
class BottomSheetContent(
    val content: ReservationsState.Output.ActiveReservation,
) : kotlin.jvm.internal.m_2(3), ll.p<s_2, l0.j_2, Int, v_2> {
    /**
     * Nesting is outer column, then handle row, header row, body row (image column inside detail
     * column's row) and link row, each ended before the next starts.
     */
    override fun invoke(scope: s_2, composer: l0.j_2, changed: Int): v_2 {
        // 0x51 keeps bits 0, 4 and 6 of changed; the test holds only when bit 4 is set and bits 0
        // and 6 are clear, e.g. 0x10 passes while 0x11 or 0x50 do not. Then only composer.z() runs
        // and nothing below is drawn.
        if ((changed and 0x51) == 16 && composer.r()) {
            composer.z()
        } else {
            val modifier: x0.h_2 = x0.h_2.a_2.c
            val fillWidth = m1_2.h(modifier, 1.0f)
            // Passed to r_2.t0 in the order 12, 6, 12, 12; smallSpacing is reused for the link
            // row, so changing it moves both.
            val smallSpacing = 6f
            val spacing = 12f
            val sheetModifier = r_2.t0(fillWidth, spacing, smallSpacing, spacing, spacing)
            val startAlignment = x0.a_2.a_3.m
            val noSpacing = y.d_2.g(0f)

            // Outer column of the sheet
            composer.e(-483455358)
            val sheetPolicy = y.q_2.a(noSpacing, startAlignment, composer)
            composer.e(-1323940314)
            // The same three keys are read again for every container below, so each container
            // takes its values from this composer.
            val localDensity = c1_2.e_4
            val sheetDensity = composer.I(localDensity) as m2.b_2
            val localLayoutDirection = c1_2.k_3
            val sheetLayoutDirection = composer.I(localLayoutDirection) as m2.j_2
            val localViewConfiguration = c1_2.o_3
            val sheetViewConfiguration = composer.I(localViewConfiguration) as t3_2
            // One nodeFactory serves all six containers in this method.
            val nodeFactory = s1.f_2.a_2.b_5
            val sheetContent = q1.r_2.b(sheetModifier)
            if (composer.w() !is l0.d_2<*>) {
                r_2.f0()
            }
            composer.q()
            if (composer.l()) {
                composer.t(nodeFactory)
            } else {
                composer.B()
            }
            composer.u()
            val setMeasurePolicy = s1.f_2.a_2.e_4
            c1.p.w(composer, sheetPolicy, setMeasurePolicy)
            val setDensity = s1.f_2.a_2.d_4
            c1.p.w(composer, sheetDensity, setDensity)
            val setLayoutDirection = s1.f_2.a_2.f
            c1.p.w(composer, sheetLayoutDirection, setLayoutDirection)
            val setViewConfiguration = s1.f_2.a_2.g
            com.stripe.android.core.a_2.g(0, sheetContent, w_2.f(composer, sheetViewConfiguration, setViewConfiguration, composer), composer, 2058660585, -1163856341)

            // Drag handle row
            val handleRowModifier = androidx.activity.q_2.r(m1_2.h(modifier, 1.0f), c1.r_2.g)
            val centered = y.d_2.e
            composer.e(693286680)
            val topAlignment = x0.a_2.a_3.j
            val handleRowPolicy = f1_2.a(centered, topAlignment, composer)
            composer.e(-1323940314)
            val handleRowDensity = composer.I(localDensity) as m2.b_2
            val handleRowLayoutDirection = composer.I(localLayoutDirection) as m2.j_2
            val handleRowViewConfiguration = composer.I(localViewConfiguration) as t3_2
            val handleRowContent = q1.r_2.b(handleRowModifier)
            if (composer.w() !is l0.d_2<*>) {
                r_2.f0()
            }
            composer.q()
            if (composer.l()) {
                composer.t(nodeFactory)
            } else {
                composer.B()
            }
            com.stripe.android.core.a_2.g(0, handleRowContent,
                    androidx.activity.f_2.c(composer, composer, handleRowPolicy, setMeasurePolicy, composer, handleRowDensity, setDensity, composer, handleRowLayoutDirection, setLayoutDirection, composer, handleRowViewConfiguration, setViewConfiguration, composer), composer,
                    2058660585, -678309503)
            // DragHandleDraw supplies what this full-width child draws.
            v.q_2.a(m1_2.h(modifier, 1.0f), DragHandleDraw.INSTANCE, composer, 54)
            // Every container here ends with the run G, G, H, G, G; keep that run in step with the
            // opening calls when adding or removing a container.
            composer.G()
            composer.G()
            composer.H()
            composer.G()
            composer.G()

            // Header row: title, divider, description and icon
            val headerModifier = r_2.q0(modifier, spacing)
            val centerVertically = x0.a_2.a_3.k
            val headerSpacing = y.d_2.g(8f)
            composer.e(693286680)
            val headerPolicy = f1_2.a(headerSpacing, centerVertically, composer)
            composer.e(-1323940314)
            val headerDensity = composer.I(localDensity) as m2.b_2
            val headerLayoutDirection = composer.I(localLayoutDirection) as m2.j_2
            val headerViewConfiguration = composer.I(localViewConfiguration) as t3_2
            val headerContent = q1.r_2.b(headerModifier)
            if (composer.w() !is l0.d_2<*>) {
                r_2.f0()
            }
            composer.q()
            if (composer.l()) {
                composer.t(nodeFactory)
            } else {
                composer.B()
            }
            com.stripe.android.core.a_2.g(0, headerContent,
                    androidx.activity.f_2.c(composer, composer, headerPolicy, setMeasurePolicy, composer, headerDensity, setDensity, composer, headerLayoutDirection, setLayoutDirection, composer, headerViewConfiguration, setViewConfiguration, composer), composer,
                    2058660585, -678309503)
            val reservation = content
            StyledText(textSpec(reservation.title, TypographyStyle.CALLOUT_BOLD, ColorStyle.PRIMARY_LABEL), null, 0, null, 0, null, composer, 8, 62)
            val sectionSpacing = 16f
            // sectionSpacing (16) also sets the gap of the body row below.
            a2_2.a(m1_2.o(modifier, 1f, sectionSpacing), 0L, 0.0f, 0.0f, composer, 6, 14)
            StyledText(textSpec(reservation.description, TypographyStyle.BODY, ColorStyle.PRIMARY_LABEL), null, 0, null, 0, null, composer, 8, 62)
            // Weight must be greater than zero
            if (!(1.0f > 0.0)) {
                val message = a5.a_2.d("invalid weight ", 1.0f, "; must be greater than zero").toString()
                throw IllegalArgumentException(message)
            }
            val weight = s0_2(1.0f, true)
            modifier.g0(weight)
            androidx.activity.q_2.f(weight, composer, 0)
            o3_2.a(kotlin.jvm.internal.c0_2.G(x8.c_2.c(R.drawable.ic_qr_code, composer), composer), null, null,
                    d0_2.y(kotlin.jvm.internal.j_2.w(ColorStyle.TINT), composer), composer, 56, 4)
            composer.G()
            composer.G()
            composer.H()
            composer.G()
            composer.G()

            // Row holding the image column and the detail column
            val bodySpacing = y.d_2.g(sectionSpacing)
            composer.e(693286680)
            val bodyPolicy = f1_2.a(bodySpacing, centerVertically, composer)
            composer.e(-1323940314)
            val bodyDensity = composer.I(localDensity) as m2.b_2
            val bodyLayoutDirection = composer.I(localLayoutDirection) as m2.j_2
            val bodyViewConfiguration = composer.I(localViewConfiguration) as t3_2
            val bodyContent = q1.r_2.b(modifier)
            if (composer.w() !is l0.d_2<*>) {
                r_2.f0()
            }
            composer.q()
            if (composer.l()) {
                composer.t(nodeFactory)
            } else {
                composer.B()
            }
            com.stripe.android.core.a_2.g(0, bodyContent,
                    androidx.activity.f_2.c(composer, composer, bodyPolicy, setMeasurePolicy, composer, bodyDensity, setDensity, composer, bodyLayoutDirection, setLayoutDirection, composer, bodyViewConfiguration, setViewConfiguration, composer), composer,
                    2058660585, -678309503)

            // Image column
            val centerHorizontally = x0.a_2.a_3.n
            composer.e(-483455358)
            val imagePolicy = y.q_2.a(centered, centerHorizontally, composer)
            composer.e(-1323940314)
            val imageDensity = composer.I(localDensity) as m2.b_2
            val imageLayoutDirection = composer.I(localLayoutDirection) as m2.j_2
            val imageViewConfiguration = composer.I(localViewConfiguration) as t3_2
            val imageContent = q1.r_2.b(modifier)
            if (composer.w() !is l0.d_2<*>) {
                r_2.f0()
            }
            composer.q()
            if (composer.l()) {
                composer.t(nodeFactory)
            } else {
                composer.B()
            }
            com.stripe.android.core.a_2.g(0, imageContent,
                    androidx.activity.f_2.c(composer, composer, imagePolicy, setMeasurePolicy, composer, imageDensity, setDensity, composer, imageLayoutDirection, setLayoutDirection, composer, imageViewConfiguration, setViewConfiguration, composer), composer,
                    2058660585, -1163856341)
            // Remote image when a URL is present, otherwise the placeholder drawable
            val imageUrl = reservation.imageUrl
            val painter: f1.c_2
            if (imageUrl != null) {
                composer.e(899105454)
                painter = y_2.b0(imageUrl, composer)
                composer.G()
            } else {
                painter = kotlin.jvm.internal.c0_2.G(x8.c_2.c(reservation.placeholderImage, composer), composer)
            }
            val imageSize = m1_2.n(modifier, 80f)
            // 40 is half of the 80 passed at 208; change both together to keep that ratio.
            val cornerRadius = 40f
            val clippedImage = r_2.y(imageSize, e0.g_2.a(cornerRadius))
            val smallGap = 4f
            v.s1_2.a(painter, null, e0_2.H(clippedImage, smallGap, e0.g_2.a(cornerRadius), 28), null, q1.f_2.a_2.e, 0.0f, null, composer, 24632, 104)
            composer.e(-961793517)
            val caption = reservation.imageCaption
            // With a null imageCaption no label is added and the image column holds only the
            // image.
            if (caption != null) {
                Label(caption, textStyleOf(TypographyStyle.BODY_M_STRONG, ColorStyle.SECONDARY_TINT),
                        r_2.u0(modifier, 0.0f, smallGap, 0.0f, 0.0f, 13), 0, 0, 0, composer, 448, 56)
            }
            // Six calls instead of five: the first pairs with e(-961793517), which is opened
            // whether or not a caption exists.
            composer.G()
            composer.G()
            composer.G()
            composer.H()
            composer.G()
            composer.G()

            // Detail column
            val detailSpacing = y.d_2.i(spacing, centerVertically)
            composer.e(-483455358)
            val detailPolicy = y.q_2.a(detailSpacing, startAlignment, composer)
            composer.e(-1323940314)
            val detailDensity = composer.I(localDensity) as m2.b_2
            val detailLayoutDirection = composer.I(localLayoutDirection) as m2.j_2
            val detailViewConfiguration = composer.I(localViewConfiguration) as t3_2
            val detailContent = q1.r_2.b(modifier)
            if (composer.w() !is l0.d_2<*>) {
                r_2.f0()
            }
            composer.q()
            if (composer.l()) {
                composer.t(nodeFactory)
            } else {
                composer.B()
            }
            com.stripe.android.core.a_2.g(0, detailContent,
                    androidx.activity.f_2.c(composer, composer, detailPolicy, setMeasurePolicy, composer, detailDensity, setDensity, composer, detailLayoutDirection, setLayoutDirection, composer, detailViewConfiguration, setViewConfiguration, composer), composer,
                    2058660585, -1163856341)
            // Six rows in a fixed order; there is no check for empty values, so each field always
            // gets a row.
            ReservationDetail(R.drawable.ic_calendar, reservation.date, composer, 8)
            ReservationDetail(R.drawable.ic_clock, reservation.time, composer, 8)
            ReservationDetail(R.drawable.ic_location, reservation.location, composer, 8)
            ReservationDetail(R.drawable.ic_duration, reservation.duration, composer, 8)
            ReservationDetail(R.drawable.ic_price, reservation.price, composer, 8)
            ReservationDetail(R.drawable.ic_payment, reservation.paymentMethod, composer, 8)
            // The first five calls end the detail column, the next five the body row.
            composer.G()
            composer.G()
            composer.H()
            composer.G()
            composer.G()
            composer.G()
            composer.G()
            composer.H()
            composer.G()
            composer.G()

            // Link row
            val linkRowModifier = r_2.u0(m1_2.h(modifier, 1.0f), 0.0f, smallSpacing, 0.0f, 0.0f, 13)
            composer.e(693286680)
            val linkRowPolicy = f1_2.a(centered, topAlignment, composer)
            composer.e(-1323940314)
            val linkRowDensity = composer.I(localDensity) as m2.b_2
            val linkRowLayoutDirection = composer.I(localLayoutDirection) as m2.j_2
            val linkRowViewConfiguration = composer.I(localViewConfiguration) as t3_2
            val linkRowContent = q1.r_2.b(linkRowModifier)
            if (composer.w() !is l0.d_2<*>) {
                r_2.f0()
            }
            composer.q()
            if (composer.l()) {
                composer.t(nodeFactory)
            } else {
                composer.B()
            }
            com.stripe.android.core.a_2.g(0, linkRowContent,
                    androidx.activity.f_2.c(composer, composer, linkRowPolicy, setMeasurePolicy, composer, linkRowDensity, setDensity, composer, linkRowLayoutDirection, setLayoutDirection, composer, linkRowViewConfiguration, setViewConfiguration, composer), composer,
                    2058660585, -678309503)
            // uriHandler is read during this composition and handed with the whole reservation to
            // OpenLinkAction.
            val uriHandler = composer.I(c1_2.n_3) as j3_2
            val linkLabel = reservation.link.label
            LinkButton(LinkContent(linkLabel, null, 0, null, 30), null, kotlin.jvm.internal.j_2.B(LinkStyle.SMALL_LINK), null,
                    OpenLinkAction(uriHandler, reservation), null, null, composer, 520, 106)
            // The first five calls end the link row, the last five the outer sheet column.
            composer.G()
            composer.G()
            composer.H()
            composer.G()
            composer.G()
            composer.G()
            composer.G()
            composer.H()
            composer.G()
            composer.G()
        }
        return v_2.a
    }
}
