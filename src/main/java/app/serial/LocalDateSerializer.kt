/*
 * Writes a DateValue as its toString text and reads it back through DateValue.parse; nothing here
 * catches or wraps a parse exception, unlike the sibling serializers.
 */
package app.serial

import app.util.MiscUtils

import descriptors.Descriptor
import descriptors.ValueKind
import encoding.ValueDecoder
import encoding.ValueEncoder
import serialization.Serializer

import temporal.DateValue

object LocalDateSerializer : Serializer<DateValue> {
    override val descriptor: Descriptor = MiscUtils.createSerialDescriptor("LocalDate", ValueKind.Text)
    override fun serialize(encoder: ValueEncoder, value: DateValue) = encoder.writeString(value.toString())
    override fun deserialize(decoder: ValueDecoder) = DateValue.parse(decoder.readString())
}
