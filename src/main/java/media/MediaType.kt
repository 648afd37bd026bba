/*
 * Defines a closed set of two media kinds: audio and video.
 */
package media

enum class MediaType {
    AUDIO, VIDEO
}
