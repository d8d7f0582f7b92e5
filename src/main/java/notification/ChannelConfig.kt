/*
 * Holds one notification channel's id, name, description and importance, all shown by toString.
 */
package notification

data class ChannelConfig(
    val id: String,
    val name: String,
    val description: String,
    val importance: ChannelImportance
) {
    override fun toString(): String =
        "Channel(id=$id, name=$name, description=$description, importance=$importance)"
}
