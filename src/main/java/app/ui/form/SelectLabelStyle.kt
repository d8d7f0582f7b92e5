/*
 * Holds the label Style of a select field; toString prints it as Style(...).
 */
package app.ui.form

import app.ui.component.Style

data class SelectLabelStyle(
    val labelStyle: Style
) {
    override fun toString(): String = "Style(labelStyle=$labelStyle)"
}
