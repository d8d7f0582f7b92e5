package api

import kotlinx.io.Sink

// Writes the image bytes into the body of the form part
class AppendBytesBlock(private val bytes: ByteArray) : Function1<Sink, Unit> {
	/**
	 * Called by the form builder to fill this part's body.
	 */
	override fun invoke(builder: Sink) {
		builder.write(bytes)
	}
}
