/*
 * Describes an ordered list of steps, each with an id, a title, a checked flag, and optional time
 * texts and subtitle.
 */
package app.textfield

data class StepListProperties(
    val steps: List<Step>
) {
    data class Step(
        val id: String,
        val timeHeader: String? = null,
        val timeFooter: String? = null,
        val time: String? = null,
        val isChecked: Boolean,
        val title: String,
        val subtitle: String? = null
    )

    override fun toString(): String = "Properties(steps=$steps)"
}
