package app.messaging

import enums.PlanGroup
import worker.EnumLabels

internal data class ServiceMessage(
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
     * Returns the first entry whose severity name matches level, ignoring case. A null or
     * unmatched level yields 3.
     */
    fun resolveLevel(): Int = PlanGroup.values(3)
        .firstOrNull { level.equals(EnumLabels.severityName(it), ignoreCase = true) }
        ?: 3
}
