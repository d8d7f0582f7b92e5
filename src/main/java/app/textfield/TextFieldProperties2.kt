/*
 * Describes a text field as an immutable value: its content, placeholder, border state, content
 * type, optional label, icon, buttons and footer, and an optional event to emit when the value
 * changes. BorderState turns itself into a theme color by picking one entry of a
 * TextFieldStyle.StateColor. The single-argument copy overload rebuilds the object with only the
 * footer button replaced. Footer and TextContentType are closed hierarchies, so a when over either
 * can cover every case.
 */
package app.textfield

import app.buttonstyle.ButtonProperties
import app.color.ThemeColor

data class TextFieldProperties2<Event>(
    val id: String,
    val label: app.textfield.LabelProperties? = null,
    val value: String,
    val isRequired: Boolean = false,
    val isEnabled: Boolean = true,
    val icon: ImageSource? = null,
    val iconState: app.textfield.TextFieldProperties2.BorderState? = null,
    val placeholder: String,
    val borderState: app.textfield.TextFieldProperties2.BorderState,
    val accessoryButton: ButtonProperties<Event>? = null,
    val footerButton: ButtonProperties<Event>? = null,
    val type: app.textfield.TextFieldProperties2.TextContentType,
    val footer: app.textfield.TextFieldProperties2.Footer? = null,
    val valueChanged: Event? = null,
) {
    /**
     * Used both for the field border and, through iconState, for the icon.
     */
    sealed class BorderState {
        object BorderStateDefault : BorderState()
        object BorderStateFocused : BorderState()
        object BorderStateError : BorderState()

        /**
         * The when is exhaustive over the three objects without an else, so adding a new state
         * fails to compile until it is mapped here. For example, BorderStateError returns
         * stateColor.error.
         */
        fun resolveColor(stateColor: TextFieldStyle.StateColor): ThemeColor = when (this) {
            BorderStateDefault -> stateColor.active
            BorderStateFocused -> stateColor.focus
            BorderStateError -> stateColor.error
        }
    }

    sealed class Footer {
        data class FooterError(val error: String) : Footer() {
            override fun toString() = "Error(error=$error)"
        }

        /**
         * Carries no text, so its string form always shows footer=null.
         */
        object FooterText : Footer() {
            override fun toString() = "Text(footer=null)"
        }

    }


    /**
     * Passes the other fields in the exact order of the constructor parameters. Reordering or
     * adding a constructor parameter of the same type therefore requires updating this list, or
     * values land in the wrong fields.
     */
    fun copy(footerButton: ButtonProperties<Event>?) =
        TextFieldProperties2(
            id,
            label,
            value,
            isRequired,
            isEnabled,
            icon,
            iconState,
            placeholder,
            borderState,
            accessoryButton,
            footerButton,
            type,
            footer,
            valueChanged
        )

    /**
     * The label reads Properties rather than the class name. Every constructor field is listed in
     * declaration order.
     */
    override fun toString() =
        "Properties(id=$id, label=$label, value=$value, isRequired=$isRequired, isEnabled=$isEnabled, icon=$icon, " +
            "iconState=$iconState, placeholder=$placeholder, borderState=$borderState, " +
            "accessoryButton=$accessoryButton, footerButton=$footerButton, type=$type, footer=$footer, " +
            "valueChanged=$valueChanged)"

    sealed class TextContentType {
        object ContentTypeA : TextContentType()
        object ContentTypeB : TextContentType()
        object ContentTypeC : TextContentType()
        object ContentTypeD : TextContentType()
        object ContentTypeE : TextContentType()
        object ContentTypeF : TextContentType()

        /**
         * This is the only content type that carries data; it defaults to 0 and is compared by
         * value, unlike the singleton cases.
         */
        data class TextContentKind(val contentType: Int = 0) : TextContentType() {
            override fun toString() = "Text(contentType=$contentType)"
        }

        object ContentTypeH : TextContentType()
        object ContentTypeI : TextContentType()
    }
}
