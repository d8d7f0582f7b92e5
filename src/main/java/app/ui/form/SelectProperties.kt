/*
 * Bundles what a select field is drawn from: a list of id/label options, the chosen id or none, an
 * enabled flag and an optional event for choices. Only options and selectedId have no default.
 */
package app.ui.form

import app.textfield.LabelProperties

data class SelectProperties<Event>(
    val label: LabelProperties? = null,
    val selectedId: String?,
    val isEnabled: Boolean = true,
    val options: List<Option>,
    val includeEmptyOption: Boolean = false,
    val optionSelected: Event? = null
) {
    data class Option(
        val id: String,
        val label: String
    )

    override fun toString(): String =
        "Properties(label=$label, selectedId=$selectedId, isEnabled=$isEnabled, options=$options, " +
            "includeEmptyOption=$includeEmptyOption, optionSelected=$optionSelected)"
}
