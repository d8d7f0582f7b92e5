/*
 * Pairs a text style with the trailing system icon that TooltipText draws beside the text.
 */
package app.buttonstyle

import app.textfield.ImageSource
import app.ui.component.Style

data class TextStyle (
    val textStyle: Style,
    val accessoryIcon: ImageSource.SystemImage
) {
    override fun toString(): String = "Style(textStyle=$textStyle, accessoryIcon=$accessoryIcon)"
}
