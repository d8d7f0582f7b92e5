package subscription.preview

/**
 * A tappable preview row: text, optional subtitle and the event a tap sends.
 */
data class PreviewProperties<out Event>(
    val text: String,
    val subtitle: String? = null,
    val event: Event? = null,
)
