/*
 * Styles a search field with a text style for its title and a button style for its clear button.
 */
package app.textfield

import app.buttonstyle.ButtonStyle2
import app.ui.component.Style

data class SearchFieldStyle(
    val titleStyle: Style,
    val clearButtonStyle: ButtonStyle2,
) {
    override fun toString(): String =
        "Style(titleStyle=$titleStyle, clearButtonStyle=$clearButtonStyle)"
}
