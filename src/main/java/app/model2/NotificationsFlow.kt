/*
 * Turns each model snapshot into the list of local reminders to schedule. NotificationsFlow wraps
 * an upstream of nullable ModelData, and its private Collector maps every value it receives to one
 * list and passes it on, so nothing is cached between values. The list is built in three steps:
 * account reminders from the user's registration and subscription, reservation suggestions when
 * nothing is upcoming, and one reminder per confirmed upcoming reservation. Texts come from app
 * resources through appContext, and trigger times come from launch instants or reservation start
 * times, converted to local date-time in the device's current zone.
 */
package app.model2

import app.domain.ModelData
import app.domain.Reservation
import channels.NotificationChannel.GENERAL
import channels.NotificationChannel.RESERVATIONS
import com.renmedex.R
import email.DateFormatter
import email.DateTimeStyle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toJavaLocalDateTime
import kotlinx.datetime.toLocalDateTime
import app.localization.context as appContext
import notifications.LocalNotifications.ReminderItem
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.hours

/**
 * A cold flow: each collect subscribes to upstream again and emits exactly one reminder list for
 * every upstream value, in the same order.
 */
class NotificationsFlow(private val upstream: Flow<ModelData?>) : Flow<List<ReminderItem>> {
    /**
     * Collection runs in the caller's coroutine with no buffering, so a slow downstream also holds
     * up upstream, and an exception thrown downstream propagates back out through
     * upstream.collect.
     */
    override suspend fun collect(collector: FlowCollector<List<ReminderItem>>) = upstream.collect(Collector(collector))

    /**
     * Holds no state of its own, so each upstream value is mapped independently of the ones before
     * it.
     */
    private class Collector(private val downstream: FlowCollector<List<ReminderItem>>) :
        FlowCollector<ModelData?> {
        // A null model produces an empty list rather than no emission, so downstream still
        // receives a value for it.
        override suspend fun emit(value: ModelData?) {
            // The list is filled in a fixed order: the registration or subscription reminder, then
            // the suggestions, then the reservation reminders, so the numbers 1 to 6 appear in
            // that order. If appContext is null, every title and body becomes an empty string
            // through orEmpty, but the items are still created with their times. Trigger times are
            // not compared with the current time here, so a time already in the past is passed on
            // as is.
            downstream
                .emit(
                    value
                        ?.let { p ->
                            val launch = p.appData.instants
                            // launch supplies firstLaunch, used directly, and lastLaunch, which
                            // may be null and then falls back to firstLaunch. Example: first
                            // launch on a Monday at 10:00 with no recorded last launch gives a
                            // user without a subscription but with a started draft a reminder on
                            // Tuesday at 10:00. With no reservations at all, the same launch gives
                            // suggestions on that Saturday and on the Saturday after. Null past
                            // reservations count as empty history. History whose items all lack a
                            // startTime adds no suggestion.
                            mutableListOf<ReminderItem>()
                                .apply {
                                    // Registration and subscription reminders
                                    p.user
                                        ?.data
                                        .let { u ->
                                            when {
                                                // With no user data at all, reminder 1 goes on the
                                                // GENERAL channel, always one day after the first
                                                // launch and ignoring lastLaunch. A missing user and
                                                // a user with null data both land here, because the
                                                // chain continues with a plain let.
                                                u == null ->
                                                    listOf(
                                                        ReminderItem(
                                                            1,
                                                            appContext
                                                                ?.getString(R.string.l_notifications_local_completeRegistration_title)
                                                                .orEmpty(),
                                                            appContext
                                                                ?.getString(R.string.l_notifications_local_completeRegistration_body)
                                                                .orEmpty(),
                                                            GENERAL.info.id,
                                                            (launch.firstLaunch + 1.days)
                                                                .toLocalDateTime(TimeZone.currentSystemDefault()),
                                                        ),
                                                    )

                                                // For user data without a subscription, reminder 2
                                                // is added only if subscriptionDraft and its
                                                // startedAt are both present. startedAt plus one day
                                                // only gates the reminder; its value is discarded,
                                                // and the trigger is one day after the last launch,
                                                // or the first. Example: a draft started three days
                                                // ago and a last launch this morning at 08:00 give a
                                                // trigger of tomorrow at 08:00. Without a draft,
                                                // listOfNotNull yields an empty list, and users with
                                                // a subscription fall to else and get no account
                                                // reminder.
                                                u.subscription == null ->
                                                    listOfNotNull(
                                                        u.subscriptionDraft
                                                            ?.startedAt
                                                            ?.plus(1.days)
                                                            ?.let { _ ->
                                                                ReminderItem(
                                                                    2,
                                                                    appContext
                                                                        ?.getString(R.string.l_notifications_local_completeSubscription_title)
                                                                        .orEmpty(),
                                                                    appContext
                                                                        ?.getString(R.string.l_notifications_local_completeSubscription_body)
                                                                        .orEmpty(),
                                                                    GENERAL.info.id,
                                                                    ((launch.lastLaunch ?: launch.firstLaunch) + 1.days)
                                                                        .toLocalDateTime(TimeZone.currentSystemDefault()),
                                                                )
                                                            },
                                                    )

                                                else ->
                                                    emptyList()
                                            }
                                        }.let { addAll(it) }
                                    // Without upcoming reservations, suggest making one
                                    if (p.upcomingReservations.data.isNullOrEmpty()) {
                                        (p.pastReservations.data ?: emptyList())
                                            .let { reservationHistory ->
                                                when {
                                                    // With no history, reminders 3 and 4 fire 5 and 12
                                                    // days after the last launch (or the first), so a
                                                    // launch on day 0 gives days 5 and 12. With history,
                                                    // one reminder 5 fires 10 days after the latest
                                                    // startTime, only if some history item has a
                                                    // startTime.
                                                    reservationHistory.isEmpty() ->
                                                        listOf(
                                                            ReminderItem(
                                                                3,
                                                                appContext
                                                                    ?.getString(R.string.l_notifications_local_makeReservation_title)
                                                                    .orEmpty(),
                                                                appContext
                                                                    ?.getString(R.string.l_notifications_local_makeReservation_body)
                                                                    .orEmpty(),
                                                                GENERAL.info.id,
                                                                ((launch.lastLaunch ?: launch.firstLaunch) + 5.days)
                                                                    .toLocalDateTime(TimeZone.currentSystemDefault()),
                                                            ),
                                                            ReminderItem(
                                                                4,
                                                                appContext
                                                                    ?.getString(R.string.l_notifications_local_makeReservationReminder_title)
                                                                    .orEmpty(),
                                                                appContext
                                                                    ?.getString(R.string.l_notifications_local_makeReservationReminder_body)
                                                                    .orEmpty(),
                                                                GENERAL.info.id,
                                                                ((launch.lastLaunch ?: launch.firstLaunch) + 12.days)
                                                                    .toLocalDateTime(TimeZone.currentSystemDefault()),
                                                            ),
                                                        )

                                                    else ->
                                                        reservationHistory
                                                            .filter { it.startTime != null }
                                                            .maxOfOrNull { it.startTime!! }
                                                            ?.let { latest ->
                                                                listOf(
                                                                    ReminderItem(
                                                                        5,
                                                                        appContext
                                                                            ?.getString(R.string.l_notifications_local_reservationAgain_title)
                                                                            .orEmpty(),
                                                                        appContext
                                                                            ?.getString(R.string.l_notifications_local_reservationAgain_body)
                                                                            .orEmpty(),
                                                                        GENERAL.info.id,
                                                                        (latest + 10.days)
                                                                            .toLocalDateTime(TimeZone.currentSystemDefault()),
                                                                    ),
                                                                )
                                                            }
                                                }
                                            }.orEmpty().let { addAll(it) }
                                    }
                                    // One reminder an hour before each confirmed reservation
                                    p.upcomingReservations.data
                                        ?.filter {
                                            // Only confirmed reservations with a start time get a
                                            // reminder, since the trigger time is derived from
                                            // startTime.
                                            it.status == Reservation.Status.CONFIRMED &&
                                                it.startTime != null
                                        }?.forEach {
                                            // A missing date leaves the formatted time
                                            // empty rather than skipping the reminder.
                                            val reservationFormattedTimeRange =
                                                it.date
                                                    ?.let { time ->
                                                        DateFormatter.formatDateTime(time, DateTimeStyle.SHORT)
                                                    }.orEmpty()
                                            // A missing restaurant gives an empty name, which
                                            // still fills the name argument of both the title and
                                            // the body strings.
                                            val rName = it.restaurant?.name.orEmpty()

                                            // Every reservation reminder is passed the same first
                                            // value 6 and goes to the RESERVATIONS channel, where
                                            // the other reminders use GENERAL. The trigger is one
                                            // hour before startTime, so a start at 19:30 in the
                                            // device's zone triggers at 18:30. The !! cannot
                                            // throw, because the filter kept only reservations
                                            // with a startTime. These reminders are added whether
                                            // or not the suggestion step ran, and reservations
                                            // that are not CONFIRMED get none.
                                            add(
                                                ReminderItem(
                                                    6,
                                                    appContext
                                                        ?.getString(R.string.l_notifications_local_reservationReminder_title, rName)
                                                        .orEmpty(),
                                                    appContext
                                                        ?.getString(
                                                            R.string.l_notifications_local_reservationReminder_body,
                                                            rName,
                                                            reservationFormattedTimeRange,
                                                        ).orEmpty(),
                                                    RESERVATIONS.info.id,
                                                    (it.startTime!! - 1.hours)
                                                        .toLocalDateTime(TimeZone.currentSystemDefault()),
                                                ),
                                            )
                                        }
                                }
                        }.orEmpty(),
                )
        }
    }
}
