/*
 * Groups the paddings, text styles, button style and text vertical spacing for a card. The spacing
 * is a plain Int that defaults to 16.
 */
package app.textfield

import app.buttonstyle.ButtonStyle2
import app.style2.Padding
import app.ui.component.Style

data class CardStyle2(
    val imagePadding: Padding,
    val titleStyle: Style,
    val bodyStyle: Style,
    val buttonStyle: ButtonStyle2,
    val textVertifcalSpacing: Int = 16,
    val buttonPadding: Padding,
    val padding: Padding
) {
    /**
     * Every field is printed under the name Style, not CardStyle2.
     */
    override fun toString(): String =
        "Style(imagePadding=$imagePadding, titleStyle=$titleStyle, bodyStyle=$bodyStyle, " +
            "buttonStyle=$buttonStyle, textVertifcalSpacing=$textVertifcalSpacing, " +
            "buttonPadding=$buttonPadding, padding=$padding)"
}
