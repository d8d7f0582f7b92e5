/*
 * Groups the name and details text styles with the horizontal spacing between bottom items, which
 * defaults to 20.
 */
package app.ui.model

import app.ui.component.Style

data class ItemStyleConfig(
    val nameStyle: Style,
    val detailsStyle: Style,
    val bottomItemsHorizontalSpacing: Int = 20
) {
    /**
     * Prints under the label Style, not ItemStyleConfig.
     */
    override fun toString(): String =
        "Style(nameStyle=$nameStyle, detailsStyle=$detailsStyle, bottomItemsHorizontalSpacing=$bottomItemsHorizontalSpacing)"
}
