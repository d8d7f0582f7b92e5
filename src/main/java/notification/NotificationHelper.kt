package notification

import android.content.Context

/** Shows a notification: title, text, badge count, deep link to open on tap, channel id. */
interface NotificationHelper {
    fun showNotification(
        context: Context,
        title: String?,
        text: String?,
        count: Int?,
        deepUrlPath: String?,
        channelId: String?
    )
}
