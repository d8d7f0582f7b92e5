/*
 * Styles a leading and a trailing text, spaced 5 apart by default.
 */
package app.textfield

import app.ui.component.Style

data class TextPairStyle(
	val leadingTextStyle: Style,
	val trailingTextStyle: Style,
	val horizontalSpacing: Int = 5
)
