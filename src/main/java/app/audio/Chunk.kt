/*
 * Pairs a short-sample buffer with a time, a stretch factor and a release action.
 */
package app.audio

import java.nio.ShortBuffer

data class Chunk(
    val buffer: ShortBuffer,
    val timeUs: Long,
    val timeStretch: Double,
    val release: () -> Unit
) {
    companion object {
        @JvmField
        val EMPTY = Chunk(ShortBuffer.allocate(0), 0L, 0.0, {})
    }
}
