/*
 * Writes a CalendarDate as its toString text and reads it back by parsing an ISO offset date-time
 * and keeping its instant. Parse errors are rethrown as FormatFailure with the original exception
 * kept.
 */
package app.serial

import app.util.MiscUtils

import descriptors.Descriptor
import descriptors.ValueKind
import encoding.ValueDecoder
import encoding.ValueEncoder
import errors.FormatFailure
import serialization.Serializer

import temporal.CalendarDate

object InstantSerializer : Serializer<CalendarDate> {
    override val descriptor: Descriptor = MiscUtils.createSerialDescriptor("Instant", ValueKind.Text)
    override fun serialize(encoder: ValueEncoder, value: CalendarDate) = encoder.writeString(value.toString())

    override fun deserialize(decoder: ValueDecoder): CalendarDate {
        val s = decoder.readString()
        return try {
            var instantString = s
            // An offset written with hours only (e.g. +05) gets ":00" appended so it parses.
            val trIndex = instantString.indexOf('T', 0, true)
            if (trIndex != -1) {
                // Finds the last '+' or '-'. The range check keeps only a sign after the 'T',
                // which is matched case-insensitively, so the date's hyphens are skipped. For
                // example, ...T10:00+05 has no ':' after the '+', so it becomes ...T10:00+05:00.
                // With ...T10:00Z, the last '-' lies before the 'T', so nothing changes.
                val hasOffset = instantString.indexOfLast { it == '+' || it == '-' }
                if (hasOffset in trIndex..instantString.length) {
                    val hasTime = instantString.indexOf(':', hasOffset) != -1
                    if (!hasTime) {
                        instantString += ":00"
                    }
                }
            }
            CalendarDate(java.time.OffsetDateTime.parse(instantString).toInstant())
        } catch (e: java.time.format.DateTimeParseException) {
            throw FormatFailure(e, 1)
        }
    }
}
