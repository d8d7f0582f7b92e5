package app.textfield

import app.buttonstyle.ButtonProperties
import app.buttonstyle.ButtonStyle
import app.viewmodel.ViewEvent

data class ButtonGroupProperties<Event : ViewEvent>(
    val items: List<ButtonGroupItem<Event>>,
    val trailingButton: ButtonProperties<Event>?
) {
    /**
     * Each item wraps exactly one ButtonProperties. trailingButton may be null.
     */
    data class ButtonGroupItem<Event : ViewEvent>(val buttonProperties: ButtonProperties<Event>) {


        /**
         * Copies text, icon, label and onClick, but drops the incoming style. isPrimary alone
         * picks PRIMARY or SECONDARY.
         */
        constructor(properties: ButtonProperties<Event>, isPrimary: Boolean) : this(
            ButtonProperties(
                text = properties.text,
                icon = properties.icon,
                accessibilityLabel = properties.accessibilityLabel,
                style = if (isPrimary) {
                    ButtonStyle.PRIMARY
                } else {
                    ButtonStyle.SECONDARY
                },
                onClick = properties.onClick
            )
        )
    }
}
