package notifications

import kotlinx.datetime.LocalDateTime
import notification.ChannelConfig

/** Local reminders computed from the model data. */
object LocalNotifications {
    data class ReminderItem(
        val id: Int,
        val title: String,
        val body: String,
        val channelId: String,
        val time: LocalDateTime,
    )

    /** All reminders to schedule, with every channel they may use. */
    data class Summary(
        val items: List<ReminderItem>,
        val channels: List<ChannelConfig>,
    )
}
