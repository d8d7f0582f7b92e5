package app.serialization

import kotlinx.datetime.Instant
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Serializes instants as a single numeric, SECONDS since the epoch
 */
class InstantSerializer: KSerializer<Instant> {
	override val descriptor =
		PrimitiveSerialDescriptor("Instant", PrimitiveKind.LONG)

	override fun serialize(encoder: Encoder, value: Instant) =
		encoder.encodeLong(value.toEpochMilliseconds()/1000)

	override fun deserialize(decoder: Decoder) =
		decoder.decodeLong().let { Instant.fromEpochMilliseconds(it*1000) } // encoded in seconds, decoded in ms
}
