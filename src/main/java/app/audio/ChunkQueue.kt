/*
 * Stores chunks in a double-ended queue alongside capacity and limit values.
 */
package app.audio

class ChunkQueue(val capacity: Int, val limit: Int) {
    val chunks = ArrayDeque<Chunk>()
}
