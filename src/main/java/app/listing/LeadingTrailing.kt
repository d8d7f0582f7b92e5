/*
 * Holds leading and trailing tag groups, printed under the Properties label.
 */
package app.listing

data class LeadingTrailing(
    val leading: Tags,
    val trailing: Tags
) {
    override fun toString(): String = "Properties(leading=$leading, trailing=$trailing)"
}
