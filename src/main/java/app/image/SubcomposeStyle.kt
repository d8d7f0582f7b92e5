/*
 * Bundles a header style and a placeholder style made of a border style plus icon properties. The
 * vertical spacing between them defaults to 12.
 */
package app.image

import app.style2.Styles
import app.textfield.ImageProperties2
import app.ui.component.Style

internal data class SubcomposeStyle(val headerStyle: Style, val placeholderStyle: PlaceholderStyle, val verticalSpacing: Int = 12) {
    override fun toString(): String =
        "Style(headerStyle=$headerStyle, placeholderStyle=$placeholderStyle, verticalSpacing=$verticalSpacing)"

    data class PlaceholderStyle(val borderStyle: Styles.Style, val icon: ImageProperties2) {
        override fun toString(): String = "Placeholder(borderStyle=$borderStyle, icon=$icon)"
    }
}
