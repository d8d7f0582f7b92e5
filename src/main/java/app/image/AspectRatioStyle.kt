/*
 * Holds an image aspect ratio, defaulting to 2, plus a theme overlay color.
 */
package app.image

import app.color.ThemeColor

data class AspectRatioStyle(val aspectRatio: Float = 2f, val overlayColor: ThemeColor) {
    override fun toString(): String = "Style(aspectRatio=$aspectRatio, overlayColor=$overlayColor)"
}
