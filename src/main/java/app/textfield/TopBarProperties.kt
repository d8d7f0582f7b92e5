/*
 * Describes a top bar as lists of leading and trailing action content around an optional principal
 * header, all empty or null by default.
 */
package app.textfield

data class TopBarProperties<out Event>(
    val leading: List<ActionContent<Event>> = listOf(),
    val principal: HeaderContent? = null,
    val trailing: List<ActionContent<Event>> = listOf(),
) {
    /**
     * Shorthand for a bar that has only a title header and no actions.
     */
    constructor(
        title: String,
    ) : this(
        leading = listOf(),
        principal = HeaderContent.TitleContent(title = title),
        trailing = listOf(),
    )

    override fun toString(): String =
        "Properties(leading=$leading, principal=$principal, trailing=$trailing)"
}
