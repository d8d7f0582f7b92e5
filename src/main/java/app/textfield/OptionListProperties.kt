/*
 * Lists selectable options, each with an id, a label, a selection flag and an optional click
 * event.
 */
package app.textfield

data class OptionListProperties<Event>(
	val options: List<Option<Event>>
) {
	data class Option<Event>(
		val id: String,
		val isSelected: Boolean = false,
		val label: String,
		val onClick: Event? = null
	)
}
