package subscription.preview

import app.color.ThemeColor
import app.style2.Padding
import app.ui.component.Style

/**
 * Looks of a plan card: frame (normal and selected), inner padding, row spacing and the styles of
 * its two row kinds.
 */
data class Coordinates(
    val style: app.style2.Styles.Style,
    val selectedStyle: app.style2.Styles.Style,
    val layout: Padding,
    val spacing: Int,
    val text: Styles,
    val media: Row,
) {
    /** A label row between two dividers. */
    data class Row(
        val spacing: Int,
        val dividerHeight: Int,
        val dividerColor: ThemeColor,
        val textStyle: Style,
    )

    /** A price row: primary, secondary and badge detail text. */
    data class Styles(
        val spacing: Int,
        val primary: Style,
        val secondary: Style,
        val detail: Style,
    )
}

/**
 * Looks of a plan group: spacing, heading, pager and peek-hint text.
 */
data class GroupCoordinates(
    val spacing: Int,
    val heading: Style,
    val pager: Style,
    val detail: Style,
)
