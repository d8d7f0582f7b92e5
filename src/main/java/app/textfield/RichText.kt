/*
 * Turns a RichTextNode tree into an AnnotatedString and shows it with a Material Text. Groups are
 * walked recursively in order, so text appears in tree order. Each Text node's string is appended
 * and styled over its own range using its font and color spans, and an explicit color argument
 * overrides those span colors. The largest line height among all font spans becomes one paragraph
 * style over the whole string.
 */
package app.textfield

import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import app.richtext.RichTextNode
import app.ui.component.Font
import app.theme.isDarkTheme

@Composable
fun RichText(
    text: RichTextNode,
    modifier: Modifier = Modifier,
    textAlign: TextAlign = TextAlign.Start,
    color: Color? = null,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    onTextLayout: (TextLayoutResult) -> Unit = IgnoreTextLayout,
) {
    val inlineContent = mutableMapOf<String, InlineTextContent>()
    // The theme is read once here so that every ColorSpan picks its light or dark variant
    // consistently.
    val isDark = isDarkTheme()
    val annotatedString = buildAnnotatedString {
        // Largest line height among all font spans, applied to the whole paragraph
        var lineHeight = TextUnit.Unspecified

        // This is a local recursive extension that walks the tree depth first; nested Groups
        // append their items in place, so the output order matches the tree order.
        fun AnnotatedString.Builder.appendRichText(
            nodes: List<RichTextNode>
        ) {
            nodes.forEach {
                when (it) {
                    is RichTextNode.Group -> {
                        appendRichText(it.items)
                    }

                    is RichTextNode.Text -> {
                        // start and end bracket exactly the text just appended; an empty string
                        // gives start == end, so its style covers no characters.
                        val start = length
                        append(
                            text = it.text,
                        )
                        val end = length
                        // Spans are folded in list order, and each copy builds on the previous
                        // result, so a later span overrides the fields an earlier one set. For
                        // example, if a FontSpan of size 14 is followed by a FontSpan of size 18,
                        // the text is 18sp.
                        var spanStyle = SpanStyle()
                        it.spans.forEach {
                            spanStyle = when (it) {
                                is RichTextNode.Span.FontSpan -> {
                                    val font = it.font
                                    val textStyle = TextStyle(
                                        fontSize = font.size.sp,
                                        fontWeight = when (font.weight) {
                                            Font.Weight.Normal -> FontWeight.Normal
                                            Font.Weight.MediumWeight -> FontWeight.Medium
                                            Font.Weight.SemiBold -> FontWeight.SemiBold
                                            Font.Weight.Bold -> FontWeight.Bold
                                            Font.Weight.LightWeight -> FontWeight.Light
                                        },
                                        fontStyle = when (font.style) {
                                            Font.Style.Normal -> FontStyle.Normal
                                            Font.Style.Italic -> FontStyle.Italic
                                        },
                                        lineHeight = font.lineHeight.sp,
                                    )
                                    // This keeps the maximum across every text node. The first
                                    // FontSpan sets the value directly, because it starts
                                    // Unspecified; spans with line heights 20 and 24 leave 24.
                                    // Comparing raw values is consistent because every height here
                                    // is built with .sp.
                                    if (lineHeight == TextUnit.Unspecified ||
                                        textStyle.lineHeight.value > lineHeight.value
                                    ) {
                                        lineHeight = textStyle.lineHeight
                                    }
                                    val fontSpanStyle = textStyle.toSpanStyle()
                                    // fontFamily and letterSpacing come from a TextStyle that
                                    // never set them, so a FontSpan resets both to their defaults,
                                    // and textDecoration is cleared explicitly.
                                    spanStyle.copy(
                                        fontSize = fontSpanStyle.fontSize,
                                        fontWeight = fontSpanStyle.fontWeight,
                                        fontStyle = fontSpanStyle.fontStyle,
                                        fontFamily = fontSpanStyle.fontFamily,
                                        letterSpacing = fontSpanStyle.letterSpacing,
                                        textDecoration = TextDecoration.None,
                                    )
                                }

                                is RichTextNode.Span.ColorSpan -> {
                                    spanStyle.copy(
                                        color = it.color.colorFor(isDark)
                                    )
                                }
                            }
                        }
                        // This runs after all spans, so a non-null color argument always wins over
                        // any ColorSpan.
                        if (color != null) {
                            spanStyle = spanStyle.copy(
                                color = color
                            )
                        }
                        addStyle(spanStyle, start, end)
                    }
                }
            }
        }

        // The root node is wrapped in a list so that a lone Text node and a Group go through the
        // same walk.
        appendRichText(
            listOf(
                text,
            )
        )

        // If no FontSpan was seen, lineHeight stays Unspecified, and Text falls back to its
        // default line height.
        addStyle(
            style = ParagraphStyle(
                lineHeight = lineHeight
            ),
            start = 0,
            end = length
        )
    }
    Text(
        text = annotatedString,
        modifier = modifier,
        textAlign = textAlign,
        maxLines = maxLines,
        minLines = minLines,
        inlineContent = inlineContent,
        onTextLayout = onTextLayout
    )
}
