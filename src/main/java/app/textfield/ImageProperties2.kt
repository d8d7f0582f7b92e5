/*
 * Describes an image to draw: its source, size, tint, description, scaling and whether it may be
 * resized.
 */
package app.textfield

import app.color.ThemeColor
import app.style2.Size
import app.ui.ImageItem

/**
 * Size defaults to 0 by 0 unless given, and the secondary constructor leaves contentDescription
 * null and contentScale as Fit.
 */
data class ImageProperties2(
    val image: ImageSource,
    val size: Size? = Size(0, 0),
    val tint: ThemeColor? = null,
    val contentDescription: String? = null,
    val contentScale: ContentScale = ContentScale.Fit,
    val resizable: Boolean = false

){
    // Wraps a plain image item as a file image source.
    constructor(
        image: ImageItem,
        size: Size? = Size(0, 0),
        tint: ThemeColor? = null,
        resizable: Boolean = false
    ) : this(
        image = ImageSource.FileImage(image),
        size = size,
        tint = tint,
        resizable = resizable
    )
}
