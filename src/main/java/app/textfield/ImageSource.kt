package app.textfield

import app.icons.SystemIcon
import app.typography.fontFor
import app.ui.component.Font
import ui.roundedrect.TextStyleToken

/**
 * Sealed: FileImage and SystemImage are the only image sources.
 */
@PublishedApi internal sealed class ImageSource {

    internal data class FileImage(
        val image: DrawableRef,
    ) : ImageSource() {
        override fun toString(): String = "File(image=$image)"
    }

    internal data class SystemImage(
        val image: SystemIcon,
        val font: Font,
    ) : ImageSource() {

        /**
         * With only an icon, the font comes from fontFor with TextStyleToken.BODY_M_DEFAULT.
         */
        constructor(
            image: SystemIcon,
        ) : this(
            image = image,
            font = fontFor(
                textStyleToken = TextStyleToken.BODY_M_DEFAULT,
            ),
        )

        override fun toString(): String = "System(image=$image, font=$font)"
    }
}
