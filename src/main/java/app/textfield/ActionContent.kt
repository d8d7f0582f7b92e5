package app.textfield

import app.buttonstyle.ButtonProperties

/**
 * Sealed: icon-button, text and text-button content are the only action kinds.
 */
@PublishedApi internal sealed class ActionContent<out Event> {
    @PublishedApi internal class IconButtonContent<out Event> : ActionContent<Event>() {
        /**
         * Any two IconButtonContent instances are equal, whatever their Event type.
         */
        override fun equals(other: Any?): Boolean = other is IconButtonContent<*>

        // button and badge are always null, so hashing them fails
        override fun hashCode(): Int = throw NullPointerException()

        override fun toString(): String = "IconButton(button=null, badge=null)"
    }

    @PublishedApi internal class TextContent<out Event> : ActionContent<Event>() {
        /**
         * Every TextContent equals every other, since it holds no state.
         */
        override fun equals(other: Any?): Boolean = other is TextContent<*>

        // text is always null, so hashing it fails
        override fun hashCode(): Int = throw NullPointerException()

        override fun toString(): String = "Text(text=null)"
    }

    @PublishedApi internal data class TextButtonContent<out Event>(
        val button: ButtonProperties<Event>,
    ) : ActionContent<Event>() {
        override fun toString(): String = "TextButton(button=$button)"
    }
}
