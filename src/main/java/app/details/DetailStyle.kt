/*
 * Holds the text styles for a detail block's header and its label/value items, in plain and
 * emphasized forms. Header spacing defaults to 4 and item spacing to 2.
 */
package app.details

import app.ui.component.Style

data class DetailStyle(
    val headerStyle: Style,
    val itemEmphasizedLabelStyle: Style,
    val itemEmphasizedValueStyle: Style,
    val itemLabelStyle: Style,
    val itemValueStyle: Style,
    val verticalHeaderSpacing: Int = 4,
    val verticalItemSpacing: Int = 2,
) {
    /**
     * Overrides the generated data class text so the class prints under the name Style.
     */
    override fun toString(): String =
        "Style(headerStyle=$headerStyle, itemEmphasizedLabelStyle=$itemEmphasizedLabelStyle, " +
            "itemEmphasizedValueStyle=$itemEmphasizedValueStyle, itemLabelStyle=$itemLabelStyle, " +
            "itemValueStyle=$itemValueStyle, verticalHeaderSpacing=$verticalHeaderSpacing, " +
            "verticalItemSpacing=$verticalItemSpacing)"
}
