/*
 * Describes a header card: its content, background color, an optional side info block and an
 * optional click event.
 */
package app.textfield

import app.viewmodel.ViewModelEvent
import app.color.ThemeColor

data class HeaderProperties2<Event: ViewModelEvent>(
	val titleBody: TitleBodyFooter,
	val backgroundColor: ThemeColor,
	val info: Info? = null,
	val onClick: Event? = null
) {
	data class Info(val value: String, val subtitle: String, val footer: String?)
}
