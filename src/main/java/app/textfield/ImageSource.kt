/*
 * Describes where an image comes from: either a named file item, or a system image given as an Int
 * together with the font it is drawn in.
 */
package app.textfield

import app.ui.component.Font
import ui.roundedrect.TextStyleToken

sealed class ImageSource {

    data class FileImage(
        val image: NamedItem,
    ) : ImageSource() {
        override fun toString(): String = "File(image=$image)"
    }

    /**
     * Both fields are required here; a caller with no font can use the one-argument constructor
     * below, which fills in a default.
     */
    data class SystemImage(
        val image: Int,
        val font: Font,
    ) : ImageSource() {

        /**
         * With only an icon, the font is TextStyleToken.BODY_M_DEFAULT's.
         */
        constructor(
            image: Int,
        ) : this(
            image = image,
            font = TextStyleToken.BODY_M_DEFAULT.toTextStyle(),
        )

        override fun toString(): String = "System(image=$image, font=$font)"
    }
}
