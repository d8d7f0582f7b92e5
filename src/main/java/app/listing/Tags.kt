/*
 * Wraps a list of tag strings; toString labels it Properties.
 */
package app.listing

data class Tags(
    val tags: List<String>
) {
    override fun toString(): String = "Properties(tags=$tags)"
}
