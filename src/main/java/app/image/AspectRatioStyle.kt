package app.image

import colors.Color2

/**
 * aspectRatio defaults to 2f. toString labels the value "Style".
 */
data class AspectRatioStyle(val aspectRatio: Float = 2f, val overlayColor: Color2) {
    override fun toString(): String = "Style(aspectRatio=$aspectRatio, overlayColor=$overlayColor)"
}
