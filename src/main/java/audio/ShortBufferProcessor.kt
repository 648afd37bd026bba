/*
 * Contract for mixing short-sample buffers and converting single samples.
 */
package audio

import java.nio.ShortBuffer

interface ShortBufferProcessor {
	fun mix(inBuffer: ShortBuffer, outBuffer: ShortBuffer?)
	
	fun convert(sample: Int): Int
}
