/*
 * Describes an image as an optional url plus an optional placeholder image, either of which may be
 * null.
 */
package app.textfield

import app.ui.ImageItem

data class ImageProperties(
    val url: String?,
    val placeholderImage: ImageItem?
) {
    override fun toString(): String =
        "Properties(url=$url, placeholderImage=$placeholderImage)"
}
