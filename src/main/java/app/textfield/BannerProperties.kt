/*
 * Banner content, type, dismiss and loading flags, and optional tap and dismiss events.
 */
package app.textfield

data class BannerProperties<Event>(
    val title: String?,
    val body: String?,
    val link: String?,

    val type: BannerType,

    val canDismiss: Boolean,
    val isLoading: Boolean,

    val tapAction: Event?,
    val dismissAction: Event?
)
