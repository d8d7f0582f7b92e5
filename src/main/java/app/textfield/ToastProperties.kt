package app.textfield

/**
 * A null imageUrl makes ToastContent show a spinner in place of the image.
 */
data class ToastProperties(
    val imageUrl: String?,
    val title: String,
    val body: String
) {
    override fun toString(): String =
        "Properties(imageUrl=$imageUrl, title=$title, body=$body)"
}
