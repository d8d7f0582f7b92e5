package notification

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import kotlinx.coroutines.flow.Flow
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import notifications.LocalNotifications.Summary

/**
 * Turns the model's local reminders (AppDataStore.state) into alarms: each reminder is shown by
 * ReminderReceiver at its time (a time already past fires at once). Every new Summary replaces the
 * alarms of the previous one, so a reminder that no longer applies is cancelled.
 */
class ReminderScheduler(private val context: Context) {
    private var scheduled: List<PendingIntent> = emptyList()

    /** Schedules every Summary the flow emits; runs as long as the collecting coroutine. */
    suspend fun observe(state: Flow<Summary>) {
        state.collect { schedule(it) }
    }

    fun schedule(summary: Summary) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        scheduled.forEach { alarmManager.cancel(it) }
        scheduled = summary.items.map { item ->
            val intent = Intent(context, ReminderReceiver::class.java)
                // The data tells reminders sharing an id (one per confirmed reservation) apart.
                .setData(Uri.parse("reminder://${item.id}/${item.time}"))
                .putExtra(ReminderReceiver.EXTRA_TITLE, item.title)
                .putExtra(ReminderReceiver.EXTRA_BODY, item.body)
                .putExtra(ReminderReceiver.EXTRA_CHANNEL, item.channelId)
            PendingIntent.getBroadcast(
                context,
                item.id,
                intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            ).also {
                alarmManager.set(
                    AlarmManager.RTC_WAKEUP,
                    item.time.toInstant(TimeZone.currentSystemDefault()).toEpochMilliseconds(),
                    it
                )
            }
        }
    }
}
