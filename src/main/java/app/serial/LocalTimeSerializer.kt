/*
 * Round-trips a Time as text, using toString on write and LocalTime.parse on read.
 */
package app.serial

import app.util.MiscUtils

import descriptors.Descriptor
import descriptors.ValueKind
import encoding.ValueDecoder
import encoding.ValueEncoder
import errors.FormatFailure
import serialization.Serializer

import temporal.Time

import java.time.LocalTime

object LocalTimeSerializer : Serializer<Time> {
    override val descriptor: Descriptor = MiscUtils.createSerialDescriptor("LocalTime", ValueKind.Text)
    override fun serialize(encoder: ValueEncoder, value: Time) = encoder.writeString(value.toString())

    override fun deserialize(decoder: ValueDecoder): Time {
        val s = decoder.readString()
        return try {
            Time(LocalTime.parse(s))
        } catch (e: java.time.format.DateTimeParseException) {
            // Malformed text, such as an hour with no minutes, reaches callers as FormatFailure
            // with the DateTimeParseException as its cause.
            throw FormatFailure(e, 1)
        }
    }
}
