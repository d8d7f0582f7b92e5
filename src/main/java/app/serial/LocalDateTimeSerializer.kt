/*
 * Round-trips a DateTimeValue as text, using toString on write and LocalDateTime.parse on read, so
 * no offset or zone takes part.
 */
package app.serial

import app.util.MiscUtils

import descriptors.Descriptor
import descriptors.ValueKind
import encoding.ValueDecoder
import encoding.ValueEncoder
import errors.FormatFailure
import serialization.Serializer

import temporal.DateTimeValue

import java.time.LocalDateTime

object LocalDateTimeSerializer : Serializer<DateTimeValue> {
    override val descriptor: Descriptor = MiscUtils.createSerialDescriptor("LocalDateTime", ValueKind.Text)
    override fun serialize(encoder: ValueEncoder, value: DateTimeValue) = encoder.writeString(value.toString())

    override fun deserialize(decoder: ValueDecoder): DateTimeValue {
        val s = decoder.readString()
        return try {
            DateTimeValue(LocalDateTime.parse(s))
        } catch (e: java.time.format.DateTimeParseException) {
            // Wrapping keeps the parse error as the cause, so malformed input reaches callers as
            // FormatFailure rather than as a java.time exception.
            throw FormatFailure(e, 1)
        }
    }
}
