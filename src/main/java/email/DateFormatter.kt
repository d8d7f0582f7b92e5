/*
 * Formats kotlinx-datetime dates, times and date-times as strings in the default locale. The
 * DateFormatter object only forwards to the top-level functions, which pick a formatter per enum
 * style. Dates go through DateFormat or SimpleDateFormat over epoch milliseconds, while times and
 * date-times use java.time DateTimeFormatter and Android DateUtils gives relative spans. Date and
 * RELATIVE output depend on the current system time zone, and RELATIVE also depends on the current
 * clock.
 */
package email

import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.LocalTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import kotlinx.datetime.toJavaLocalDateTime

import android.text.format.DateUtils

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale

/**
 * Date, time and date-time formatting in the device's locale, in one of the styles [DateStyle],
 * [TimeStyle] and [DateTimeStyle].
 */
object DateFormatter {
    fun formatDate(date: LocalDate, style: DateStyle = DateStyle.MEDIUM): String =
        email.formatDate(date, style)

    fun formatTime(time: LocalTime, style: TimeStyle = TimeStyle.SHORT): String =
        email.formatTime(time, style)

    fun formatDateTime(dateTime: LocalDateTime, style: DateTimeStyle = DateTimeStyle.MEDIUM): String =
        email.formatDateTime(dateTime, style)
}

enum class DateStyle { SHORT, MEDIUM, MONTH, MONTH_YEAR, DAY_MONTH, FULL, DAY_MONTH_NUMBER }

enum class TimeStyle { TWELVE_HOUR, SHORT, HOUR_MINUTE }

enum class DateTimeStyle { MEDIUM, SHORT, RELATIVE }

fun formatDate(date: LocalDate, format: DateStyle = DateStyle.MEDIUM): String {
    val locale = Locale.getDefault()
    // Midnight of the given day in the system time zone.
    val millis = LocalDateTime(date.year, date.monthNumber, date.dayOfMonth, 0, 0, 0, 0)
        .toInstant(TimeZone.currentSystemDefault())
        .toEpochMilliseconds()
    // SHORT, MEDIUM and FULL return early with the locale's own date format. The other styles fall
    // through to a fixed pattern whose month names are still localized, e.g. DAY_MONTH_NUMBER for
    // the fifth of March gives "5 3".
    val pattern = when (format) {
        DateStyle.SHORT -> return DateFormat.getDateInstance(DateFormat.SHORT, locale).format(millis)
        DateStyle.MONTH -> "MMM"
        DateStyle.MONTH_YEAR -> "MMMM yyyy"
        DateStyle.MEDIUM -> return DateFormat.getDateInstance(DateFormat.MEDIUM, locale).format(millis)
        DateStyle.FULL -> return DateFormat.getDateInstance(DateFormat.FULL, locale).format(millis)
        DateStyle.DAY_MONTH_NUMBER -> "d M"
        DateStyle.DAY_MONTH -> "d MMM"
    }
    // A new SimpleDateFormat is built on each call for the chosen pattern and locale.
    return SimpleDateFormat(pattern, locale).format(millis)
}

fun formatDateTime(date: LocalDateTime, format: DateTimeStyle = DateTimeStyle.MEDIUM): String {
    val style = when (format) {
        DateTimeStyle.MEDIUM -> FormatStyle.MEDIUM
        DateTimeStyle.SHORT -> FormatStyle.SHORT
        // Compares the instant with the current time, with minutes as the smallest unit reported.
        DateTimeStyle.RELATIVE -> return DateUtils.getRelativeTimeSpanString(
            date.toInstant(TimeZone.currentSystemDefault()).toEpochMilliseconds(),
            System.currentTimeMillis(),
            DateUtils.MINUTE_IN_MILLIS).toString()
    }
    // Only MEDIUM and SHORT reach here, and the LocalDateTime is formatted without any zone
    // conversion.
    val formatTime = DateTimeFormatter.ofLocalizedDateTime(style)
    return date.toJavaLocalDateTime().format(formatTime)
}

fun formatTime(time: LocalTime, format: TimeStyle): String {
    val formatTime = when (format) {
        // "hh" is a 12-hour clock with a leading zero plus a day-period marker, so 14:05 gives
        // "02:05" with a PM marker.
        TimeStyle.TWELVE_HOUR -> DateTimeFormatter.ofPattern("hh:mm a")
        TimeStyle.SHORT -> DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
        // A 24-hour clock, so 14:05 stays "14:05".
        TimeStyle.HOUR_MINUTE -> DateTimeFormatter.ofPattern("HH:mm")
    }
    // The time is placed on a fixed day and only hour and minute are kept, so seconds are dropped
    // before formatting.
    return LocalDateTime(2000, 1, 1, time.hour, time.minute, 0, 0).toJavaLocalDateTime().format(formatTime)
}
