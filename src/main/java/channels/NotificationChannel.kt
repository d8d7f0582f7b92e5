package channels

import notification.ChannelConfig
import notification.ChannelImportance

/** The app's notification channels: general reminders and reservation reminders. */
enum class NotificationChannel(val info: ChannelConfig) {
    GENERAL(ChannelConfig("general", "General", "Reminders and news", ChannelImportance.DEFAULT)),
    RESERVATIONS(ChannelConfig("reservations", "Reservations", "Reminders of your reservations", ChannelImportance.HIGH)),
}
