/*
 * Posts a system notification that opens AppActivity when tapped. Each call first registers every
 * configured channel with the NotificationManager. It then builds the tap intent, which can carry
 * a deep link as its data, and wraps it in an immutable PendingIntent. The notification goes to
 * the channel whose id matches channelId, or to the first configured channel if none matches. Its
 * notification id comes from the current time.
 */
package notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import androidx.annotation.DrawableRes
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import com.renmedex.AppActivity
import com.renmedex.R
import java.util.Date

class NotificationSender(
    private val channels: List<ChannelConfig>
) : NotificationHelper {

    /**
     * This is the tap target for every notification, and both intent branches below point here.
     */
    private val activityClass: Class<*> = AppActivity::class.java
    @DrawableRes
    private val iconRes: Int = R.drawable.ic_notification

    @RequiresApi(Build.VERSION_CODES.O)
    override fun showNotification(
        context: Context,
        title: String?,
        text: String?,
        count: Int?,
        deepUrlPath: String?,
        channelId: String?
    ) {
        // Crear los canales
        for (config in channels) {
            // Maps ChannelImportance onto the platform's importance levels; the when lists no else
            // branch, so every ChannelImportance value needs its own case here.
            val importance = when (config.importance) {
                ChannelImportance.DEFAULT -> NotificationManager.IMPORTANCE_DEFAULT
                ChannelImportance.HIGH -> NotificationManager.IMPORTANCE_HIGH
            }

            val channel = NotificationChannel(config.id, config.name, importance).apply {
                description = config.description
            }
            (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                .createNotificationChannel(channel)
        }

        // This is seconds since the epoch, wrapped into Int range: 1,700,000,000,123 ms gives
        // 1,700,000,000, which is already below Int.MAX_VALUE, so it stays as is. Calls within the
        // same second share an id, so the later notification replaces the earlier one.
        val id = (Date().time / 1000L % Int.MAX_VALUE).toInt()

        // With no deep link path, tapping opens AppActivity directly; with one, AppActivity opens
        // with the link as the intent's data.
        val intent = if (deepUrlPath != null) {
            val uri = Uri.parse(deepUrlPath)
            Intent(Intent.ACTION_VIEW, uri, context, activityClass)
        } else {
            Intent(context, activityClass)
        }

        val pendingIntent = PendingIntent.getActivity(
            context,
            0,
            intent,
            PendingIntent.FLAG_IMMUTABLE
        )

        // Obtener el canal correspondiente al channelId, o el primero como fallback
        val selectedChannel = channels.firstOrNull { it.id == channelId } ?: channels.first()

        // first() throws NoSuchElementException when channels is empty.
        val builder = NotificationCompat.Builder(context, selectedChannel.id)
            .setContentTitle(title)
            .setContentText(text)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
            .setLargeIcon(BitmapFactory.decodeResource(context.resources, iconRes))
            .setDefaults(NotificationCompat.DEFAULT_ALL)
            .setNumber(count ?: 0)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setSmallIcon(iconRes)

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.notify(id, builder.build())
    }
}
