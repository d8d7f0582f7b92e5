/*
 * Models a list section: an optional header and bullet items, each marked as strong or plain.
 */
package app.details

data class Properties(val header: String?, val bullets: List<BulletItem>) {
    data class BulletItem(val text: String, val isStrong: Boolean) {
        override fun toString(): String = "Item(text=$text, isStrong=$isStrong)"
    }
}

/** Placeholder bullets shown, shimmering, while the real ones load. */
object DetailsDefaults {
    /**
     * List(3) builds three identical plain bullets under a fixed header.
     */
    val bulletsPlaceholder: Properties = Properties(
        header = "How it works",
        bullets = List(3) { Properties.BulletItem("Loading the steps of this list", false) }
    )
}
