/*
 * Pairs a title's text style with its padding.
 */
package app.textfield

import app.style2.Padding
import app.ui.component.Style

data class TitleStyle(
    val titleStyle: Style,
    val titlePadding: Padding,
) {
    override fun toString(): String = "Style(titleStyle=$titleStyle, titlePadding=$titlePadding)"
}
