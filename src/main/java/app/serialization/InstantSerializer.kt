package app.serialization

import temporal.CalendarDate
import java.time.Instant
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Serializes instants as a single numeric, SECONDS since the epoch
 */
class InstantSerializer: KSerializer<CalendarDate> {
	override val descriptor =
		PrimitiveSerialDescriptor("Instant", PrimitiveKind.LONG)

	override fun serialize(encoder: Encoder, value: CalendarDate) =
		encoder.encodeLong((value.toEpochMilliseconds()/1000).toLong())

	override fun deserialize(decoder: Decoder) =
		decoder.decodeLong().let { CalendarDate(Instant.ofEpochMilli(it*1000)) } // encoded in seconds, decoded in ms
}
