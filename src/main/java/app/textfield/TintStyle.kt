/*
 * Carries one theme colour used as a tint.
 */
package app.textfield

import app.color.ThemeColor
import app.color.Color

data class TintStyle(
    val tintColor: ThemeColor
) {
    override fun toString(): String =
        "Style(tintColor=$tintColor)"
}
