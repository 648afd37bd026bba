/*
 * Sends false to the output's channel each time it is invoked.
 */
package app.audio

import output.AudioOutput

class ChannelCloser(private val output: AudioOutput) : () -> Unit {
    override fun invoke() {
        output.channel.offer(false)
    }
}
