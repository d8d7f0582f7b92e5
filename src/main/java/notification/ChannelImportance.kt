package notification

/** Importance of a notification channel, mapped to NotificationManager's levels by NotificationSender. */
enum class ChannelImportance { DEFAULT, HIGH }
