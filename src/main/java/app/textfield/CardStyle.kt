package app.textfield

import app.buttonstyle.ButtonStyle2
import app.style2.Padding

/**
 * Looks of a link card: optional row background, padding, and the button styles of the link and
 * its label.
 */
data class CardStyle(
    val background: RowBackgroundStyle? = null,
    val padding: Padding,
    val buttonToken: ButtonStyle2,
    val buttonLabelToken: ButtonStyle2,
) {
    override fun toString(): String =
        "Style(background=$background, padding=$padding, buttonToken=$buttonToken, buttonLabelToken=$buttonLabelToken)"
}
