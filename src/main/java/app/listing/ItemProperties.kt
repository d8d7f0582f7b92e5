package app.listing

/**
 * One restaurant in the list: its image, name, leading and trailing detail tags, and an optional
 * badge (the best discount).
 */
data class ItemProperties(
    val imageUrl: String?,
    val title: String,
    val details: LeadingTrailing,
    val badge: String? = null,
) {
    override fun toString(): String = "Properties(imageUrl=$imageUrl, title=$title, details=$details, badge=$badge)"
}
