/*
 * Pairs the text style for a label with the style for its value.
 */
package app.details

import app.ui.component.Style

data class LabelValueStyle(
    val labelStyle: Style,
    val valueStyle: Style
) {
    override fun toString(): String = "Style(labelStyle=$labelStyle, valueStyle=$valueStyle)"
}
