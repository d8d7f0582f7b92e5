/*
 * Wraps each reminder list from NotificationsFlow into a Summary together with the info of every
 * notification channel, emitting one Summary per list.
 */
package app.model2

import channels.NotificationChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import notifications.LocalNotifications.ReminderItem
import notifications.LocalNotifications.Summary

class StatusFlow(private val upstream: NotificationsFlow) : Flow<Summary> {
    override suspend fun collect(collector: FlowCollector<Summary>) = upstream.collect(Collector(collector))

    private class Collector(private val downstream: FlowCollector<Summary>) : FlowCollector<List<ReminderItem>> {
        override suspend fun emit(value: List<ReminderItem>) {
            // Channels are listed in enum declaration order, whether or not any reminder uses
            // them.
            downstream.emit(
                Summary(
                    value,
                    NotificationChannel.values().map(NotificationChannel::info),
                ),
            )
        }
    }
}
