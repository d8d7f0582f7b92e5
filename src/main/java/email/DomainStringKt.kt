package email

import app.richtext.RichTextNode
import ui.roundedrect.ColorToken
import ui.roundedrect.TextStyleToken

/**
 * Sets the token's font and a color derived from the color token.
 */
fun String.parse(style: TextStyleToken, color: ColorToken): RichTextNode.Text =
    RichTextNode.Text(
        this,
        listOf(
            RichTextNode.Span.FontSpan(style.toTextStyle()),
            RichTextNode.Span.ColorSpan(color.toThemeColor())))

/**
 * Font only, with no color style attached.
 */
fun String.parse(style: TextStyleToken): RichTextNode.Text =
    RichTextNode.Text(this, listOf(RichTextNode.Span.FontSpan(style.toTextStyle())))
