package email

import markup.TextPart
import markup.styled
import typography.toFontFamily
import ui.roundedrect.ColorToken
import ui.roundedrect.TextStyleToken

import kotlin.jvm.internal.j_2

/**
 * Sets the token's font family and a color derived from the color token.
 */
fun String.parse(style: TextStyleToken, color: ColorToken): TextPart.Styled =
    styled(
        this,
        TextPart.Style.Font(style.toFontFamily()),
        TextPart.Style.Color(j_2.w(color)))

/**
 * Font only, with no color style attached.
 */
fun String.parse(style: TextStyleToken): TextPart.Styled =
    styled(this, TextPart.Style.Font(style.toFontFamily()))
