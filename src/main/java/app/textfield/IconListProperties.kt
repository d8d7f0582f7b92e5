/*
 * Pairs a list of image sources with one text string.
 */
package app.textfield

data class IconListProperties(
    val icons: List<ImageSource>,
    val text: String,
) {
    override fun toString(): String = "Properties(icons=$icons, text=$text)"
}
