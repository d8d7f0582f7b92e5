package app.optiongroup

import app.item.ItemProperties

/**
 * Groups of option entries, each with an optional title and dividers.
 */
data class OptionGroupProperties<out Event>(
    val groups: List<Group<Event>>,
) {
    data class Group<out Event>(
        val showTopDivider: Boolean = false,
        val title: String? = null,
        val items: List<ItemProperties<Event>>,
        val showBottomDivider: Boolean = false,
    )
}
