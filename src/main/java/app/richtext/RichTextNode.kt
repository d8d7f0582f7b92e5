package app.richtext

import app.color.ThemeColor
import app.ui.component.Font

/**
 * Styled text as a tree: groups keep their children in order, text leaves carry the spans that
 * style them. Drawn by app.textfield.RichText.
 */
sealed class RichTextNode {
    data class Group(val items: List<RichTextNode>) : RichTextNode()

    data class Text(val text: String, val spans: List<Span> = emptyList()) : RichTextNode()

    sealed class Span {
        data class FontSpan(val font: Font) : Span()
        data class ColorSpan(val color: ThemeColor) : Span()
    }
}

/**
 * Text built from a format and its parameters: each parameter gets [paramSpans], the text around
 * it [textSpans]. The parameters are looked up in order, each after the previous one; one that
 * is not found is not decorated.
 */
fun formattedText(
    text: String,
    params: List<String>,
    paramSpans: List<RichTextNode.Span>,
    textSpans: List<RichTextNode.Span> = emptyList(),
): RichTextNode.Group {
    val items = ArrayList<RichTextNode>()
    var start = 0
    params.forEach { param ->
        val index = if (param.isEmpty()) -1 else text.indexOf(param, start)
        if (index >= 0) {
            if (index > start) items.add(RichTextNode.Text(text.substring(start, index), textSpans))
            items.add(RichTextNode.Text(param, paramSpans))
            start = index + param.length
        }
    }
    if (start < text.length || items.isEmpty()) items.add(RichTextNode.Text(text.substring(start), textSpans))
    return RichTextNode.Group(items)
}

fun formattedText(
    format: (String) -> String,
    param1: String,
    paramSpans: List<RichTextNode.Span>,
    textSpans: List<RichTextNode.Span> = emptyList(),
): RichTextNode.Group = formattedText(format(param1), listOf(param1), paramSpans, textSpans)

fun formattedText(
    format: (String, String) -> String,
    param1: String,
    param2: String,
    paramSpans: List<RichTextNode.Span>,
    textSpans: List<RichTextNode.Span> = emptyList(),
): RichTextNode.Group = formattedText(format(param1, param2), listOf(param1, param2), paramSpans, textSpans)
