/*
 * Describes a service message with its targets, text, optional topic action and version
 * conditions, and turns the free-text level into a numeric rank.
 */
package app.messaging

data class ServiceMessage(
    val id: String,
    val enabled: Boolean,
    val targets: List<MessageTarget>,
    val title: String?,
    val body: String?,
    val link: String?,
    val url: String?,
    val action: MessageAction?,
    val level: String?,
    val conditions: MessageConditions?,
    val canMute: Boolean
) {

    sealed class MessageAction {
        data class SubscribeTopic(val topic: String) : MessageAction()
    }

    enum class MessageTarget(val slug: String) {
        RESTAURANTS("restaurants"),
    }

    /**
     * Matches level ignoring case: "Warning" gives 1, "info" gives 2, and null or any other text
     * gives 3.
     */
    fun resolveLevel(): Int = (1..3)
        .firstOrNull { level.equals(levelName(it), ignoreCase = true) }
        ?: 3

    private fun levelName(value: Int): String = when (value) {
        1 -> "warning"
        2 -> "info"
        else -> "default"
    }
}
