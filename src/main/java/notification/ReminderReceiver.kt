/*
 * Receives a scheduled reminder broadcast. It forwards the title, body and channel extras to the
 * injected NotificationHelper, with no badge count and no deep link.
 */
package notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/** Shows a local reminder scheduled by ReminderScheduler, through the app's NotificationHelper. */
class ReminderReceiver : BroadcastReceiver(), KoinComponent {
    /**
     * Resolved lazily from Koin on first use. Koin must therefore be started before the first
     * broadcast.
     */
    private val notificationHelper: NotificationHelper by inject()

    override fun onReceive(context: Context, intent: Intent) {
        notificationHelper.showNotification(
            context,
            intent.getStringExtra(EXTRA_TITLE),
            intent.getStringExtra(EXTRA_BODY),
            null,
            null,
            intent.getStringExtra(EXTRA_CHANNEL)
        )
    }

    /**
     * These are the extra keys ReminderScheduler writes; a missing extra arrives as null.
     */
    companion object {
        const val EXTRA_TITLE = "notification.reminder.title"
        const val EXTRA_BODY = "notification.reminder.body"
        const val EXTRA_CHANNEL = "notification.reminder.channel"
    }
}
