package app.textfield

/** A sample item with the label it is listed under. */
data class LabeledItem<out T>(
    val item: T,
    val label: String,
)
