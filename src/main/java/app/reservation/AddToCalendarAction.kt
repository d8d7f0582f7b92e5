/*
 * Builds an insert-event intent on the calendar events URI from the reservation's
 * calendarEventInfo, then launches it with the held context when the action is invoked.
 */
package app.reservation

import android.content.Context
import android.content.Intent
import android.provider.CalendarContract
import androidx.core.content.ContextCompat
import app.reservations.ReservationsState
import kotlin.time.Duration.Companion.hours

class AddToCalendarAction(
    private val item: ReservationsState.Output.ReservationItem.Reservation,
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        // Begin and end are epoch milliseconds, with the end set to date plus one hour, so a 10:00
        // start ends at 11:00. The location extra is written as "latitude, longitude" only when
        // both address and its location are non-null.
        val intent = Intent(Intent.ACTION_INSERT).setData(
            CalendarContract.Events.CONTENT_URI
        )
            .putExtra(
                CalendarContract.EXTRA_EVENT_BEGIN_TIME,
                item.calendarEventInfo.date.toEpochMilliseconds()
            )
            .putExtra(
                CalendarContract.EXTRA_EVENT_END_TIME,
                (item.calendarEventInfo.date + 1.hours).toEpochMilliseconds()
            )
            .putExtra(
                CalendarContract.Events.TITLE,
                item.calendarEventInfo.title
            )
            .let { eventIntent ->
                item.calendarEventInfo.address?.location?.let { address ->
                    eventIntent.putExtra(
                        CalendarContract.Events.EVENT_LOCATION,
                        "${address.latitude}, ${address.longitude}"
                    )
                } ?: eventIntent
            }
        ContextCompat.startActivity(context, intent, null)
    }
}
