/*
 * Models the three kinds of content an action slot can hold (an icon button with tooltip
 * properties, rich text, or a text button), each generic over the event type it can emit.
 */
package app.textfield

import app.buttonstyle.ButtonProperties
import app.buttonstyle.TooltipProperties
import app.richtext.RichTextNode

sealed class ActionContent<out Event> {
    data class IconButtonContent<out Event>(
        val button: TooltipProperties<Event>,
    ) : ActionContent<Event>() {
        /**
         * Each case prints a short label such as IconButton instead of its class name.
         */
        override fun toString(): String = "IconButton(button=$button)"
    }

    data class TextContent<out Event>(
        val text: RichTextNode,
    ) : ActionContent<Event>() {
        override fun toString(): String = "Text(text=$text)"
    }

    data class TextButtonContent<out Event>(
        val button: ButtonProperties<Event>,
    ) : ActionContent<Event>() {
        override fun toString(): String = "TextButton(button=$button)"
    }
}
