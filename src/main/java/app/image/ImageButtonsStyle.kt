/*
 * Groups the padding around an image with a tooltip button style and padding for its buttons.
 */
package app.image

import app.buttonstyle.TooltipStyle
import app.style2.Padding

data class ImageButtonsStyle(val imagePadding: Padding, val buttonStyle: TooltipStyle, val buttonsPadding: Padding) {
    override fun toString(): String =
        "Style(imagePadding=$imagePadding, buttonStyle=$buttonStyle, buttonsPadding=$buttonsPadding)"
}
