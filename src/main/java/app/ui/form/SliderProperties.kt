/*
 * Describes a slider: the chosen value as a float span inside range, the step count, the texts at
 * each end, and an optional ViewModelEvent for changes.
 */
package app.ui.form

import app.viewmodel.ViewModelEvent

data class SliderProperties<Event : ViewModelEvent>(
    val value: ClosedFloatingPointRange<Float>,
    val range: ClosedFloatingPointRange<Float>,
    val steps: Int,
    val leadingLabel: String,
    val trailingLabel: String,
    val valueChangedEvent: Event?
) {
    override fun toString(): String =
        "Properties(value=$value, range=$range, steps=$steps, leadingLabel=$leadingLabel, " +
            "trailingLabel=$trailingLabel, valueChangedEvent=$valueChangedEvent)"
}
