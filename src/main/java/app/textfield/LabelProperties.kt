package app.textfield

data class LabelProperties(
    val label: String,
    val labelState: Label.BorderState = Label.BorderState.Default,
    val isRequired: Boolean = false,
) {
    /**
     * The prefix is "Properties"; a new constructor property needs adding here as well.
     */
    override fun toString(): String =
        "Properties(label=$label, labelState=$labelState, isRequired=$isRequired)"
}
