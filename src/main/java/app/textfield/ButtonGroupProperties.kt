/*
 * Describes a button group as a list of items plus an optional trailing button, all sharing one
 * event type. Each item wraps a ButtonProperties, and the secondary constructor rebuilds one with
 * its state taken only from a selection flag.
 */
package app.textfield

import app.viewmodel.ViewModelEvent
import app.buttonstyle.ButtonProperties
import app.buttonstyle.ButtonState

/**
 * trailingButton is null when the group has no trailing button.
 */
data class ButtonGroupProperties<Event : ViewModelEvent>(
    val items: List<ButtonGroupItem<Event>>,
    val trailingButton: ButtonProperties<Event>?
) {
    data class ButtonGroupItem<Event : ViewModelEvent>(val buttonProperties: ButtonProperties<Event>) {


        /**
         * Copies text, icon, label and onClick, but drops the incoming state. isSelected alone
         * picks SELECTED or ENABLED.
         */
        constructor(button: ButtonProperties<Event>, isSelected: Boolean) : this(
            ButtonProperties(
                text = button.text,
                icon = button.icon,
                accessibilityLabel = button.accessibilityLabel,
                state = if (isSelected) {
                    // Whatever state the incoming button carried is ignored, so a true flag always
                    // gives SELECTED.
                    ButtonState.SELECTED
                } else {
                    // With isSelected false the item is always ENABLED, never keeping any other
                    // incoming state.
                    ButtonState.ENABLED
                },
                onClick = button.onClick
            )
        )
    }
}
