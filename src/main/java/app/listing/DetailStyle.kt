package app.listing

/**
 * Looks of a leading/trailing detail row: the least gap between the two tag lists.
 */
data class DetailStyle(
    val spacing: Int,
) {
    override fun toString(): String = "Style(spacing=$spacing)"
}
