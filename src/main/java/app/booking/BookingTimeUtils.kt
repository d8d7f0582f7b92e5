package app.booking

import email.DateFormatter
import email.TimeStyle
import kotlinx.datetime.LocalTime

/**
 * Formats a [LocalTime] object for display.
 *
 * The function processes time formatting in stages:
 * 1. Removes leading '0' if the formatted time starts with it
 * 2. Removes a trailing ':00' if the resulting string is longer than 5 characters
 *
 * @param time The [LocalTime] object to format
 * @return A formatted time string, e.g., "9:30" instead of "09:30:00"
 */
fun formatTime(time: LocalTime): String {
    // "09:30:00" becomes "9:30:00", which is longer than 5 characters, so it becomes "9:30".
    // "09:30" becomes "9:30".
    return DateFormatter.formatTime(
        time,
        TimeStyle.SHORT,
    ).let { formatted: String ->
        if (formatted.startsWith("0")) formatted.substring(1) else formatted
    }.let { formatted: String ->
        if (formatted.length > 5) formatted.removeSuffix(":00") else formatted
    }
}
