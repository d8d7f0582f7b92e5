/*
 * Names an image wherever a NamedItem is expected, with a short text form.
 */
package app.ui

import app.textfield.NamedItem

data class ImageItem(override val name: String): NamedItem {
    override fun toString(): String = "Image(name=$name)"
}
