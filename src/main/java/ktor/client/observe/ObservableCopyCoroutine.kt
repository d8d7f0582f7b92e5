/*
 * Loops until the input reports done, moving each chunk through one buffer borrowed from a pool
 * and keeping a running byte count.
 */
package ktor.client.observe

import io.ktor.utils.io.c0_2
import io.ktor.utils.io.n_2

/** Copies [input] into this writer's channel, reporting progress after every chunk. */
internal suspend fun ktor.client.observe.ObservableCopyCoroutine(
    contentLength: Long?,
    input: n_2,
    onProgress: suspend (bytes: Long, totalBytes: Long) -> Unit,
) {
    var copied = 0L
    val pool = uk.a_2.a
    val borrowed = pool.y()
    try {
        val bytes = borrowed as ByteArray
        // -1 marks an unknown total when contentLength is null.
        val totalBytes = contentLength ?: -1L
        while (!input.q()) {
            val size = input.o(bytes, 0, bytes.size)
            q0().b(bytes, size)
            copied += size.toLong()
            onProgress(copied, totalBytes)
        }
        val cause = input.d()
        q0().a(cause)
        // An empty copy still reports progress once, as (0, total), because the loop body never
        // ran.
        if (cause == null && copied == 0L) {
            onProgress(copied, totalBytes)
        }
    } finally {
        // The buffer returns to the pool even if reading or the progress callback throws.
        pool.x0(borrowed)
    }
}
