/*
 * Text for a field label, together with its border state and whether it is marked as required.
 */
package app.textfield

/**
 * Omitted arguments give the default border state and a label that is not required.
 */
data class LabelProperties(
    val label: String,
    val labelState: TextFieldProperties2.BorderState = TextFieldProperties2.BorderState.BorderStateDefault,
    val isRequired: Boolean = false,
) {
    override fun toString(): String =
        "Properties(label=$label, labelState=$labelState, isRequired=$isRequired)"
}
