package api

import androidx.fragment.app.r0_2
import io.ktor.utils.io.core.BytePacketBuilder

// Writes the image bytes into the body of the form part
class AppendBytesBlock(private val bytes: ByteArray) : Function1<BytePacketBuilder, Unit> {
	/**
	 * Called by the form builder to fill this part's body.
	 */
	override fun invoke(builder: BytePacketBuilder) {
		r0_2.A(builder, bytes)
	}
}
