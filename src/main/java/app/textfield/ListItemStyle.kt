/*
 * Bundles an avatar box style, name and detail text styles, an accessory icon, and a horizontal
 * spacing that defaults to 12.
 */
package app.textfield

import app.ui.component.Style

/**
 * Styling configuration for list items.
 */
data class ListItemStyle(
    val avatarStyle: BoxStyle,
    val nameStyle: Style,
    val detailStyle: Style,
    val horizontalSpacing: Int = 12,
    val accessoryIcon: ImageSource
) {
    /**
     * Prints the fields under the name Style.
     */
    override fun toString(): String =
        "Style(avatarStyle=$avatarStyle, nameStyle=$nameStyle, detailStyle=$detailStyle, " +
            "horizontalSpacing=$horizontalSpacing, accessoryIcon=$accessoryIcon)"
}
