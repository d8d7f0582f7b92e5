package app.textfield

import app.color.Color2
import app.viewmodel.UiEvent

/**
 * When info is null, renderInfoView skips both the divider and the info column.
 */
data class HeaderProperties2<Event: UiEvent>(
	val titleBody: TitleBodyFooter,
	val backgroundColor: Color2,
	val info: Info? = null,
	val onClick: Event? = null
) {
	data class Info(val value: String, val subtitle: String, val footer: String?)
}
