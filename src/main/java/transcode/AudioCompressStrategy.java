/*
 * Fills the output audio MediaFormat from the Target settings, deriving each unset value from the
 * input tracks, and always reports the track as compressing. The channel count takes the largest
 * input value and the sample rate the smallest, while the bitrate is copied, taken from the
 * settings or estimated.
 */
package transcode;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.util.ArrayList;

import com.otaliastudios.transcoder.common.TrackStatus;

public final class AudioCompressStrategy implements TrackStrategy {

    public final Target settings;

    public AudioCompressStrategy(Target settings) {
        this.settings = settings;
    }

    @Override
    public final TrackStatus apply(MediaFormat format, ArrayList<MediaFormat> tracks) {
        int channelCount = settings.channelCount;
        // -1 means unset, so the largest channel count among the inputs is used. With no inputs it
        // stays 0.
        if (channelCount == -1) {
            channelCount = 0;
            for (MediaFormat track : tracks) {
                channelCount = Math.max(channelCount, track.getInteger(MediaFormat.KEY_CHANNEL_COUNT));
            }
        }
        int sampleRate = settings.sampleRate;
        // -1 means unset, so the lowest input sample rate is used. With no inputs it stays
        // Integer.MAX_VALUE.
        if (sampleRate == -1) {
            sampleRate = Integer.MAX_VALUE;
            for (MediaFormat track : tracks) {
                sampleRate = Math.min(sampleRate, track.getInteger(MediaFormat.KEY_SAMPLE_RATE));
            }
        }
        long bitrate;
        // Only a single input with all three settings unset keeps that input's own bitrate. Any
        // other case uses the configured bitrate or an estimate.
        if (tracks.size() == 1 && settings.channelCount == -1 && settings.sampleRate == -1 && settings.bitrate == Long.MIN_VALUE && tracks.get(0).containsKey(MediaFormat.KEY_BIT_RATE)) {
            bitrate = tracks.get(0).getInteger(MediaFormat.KEY_BIT_RATE);
        } else {
            bitrate = settings.bitrate;
            if (bitrate == Long.MIN_VALUE) {
                // The estimate is 16 bits per sample times rate times channels, scaled by 0.75.
                // Example: 44100 Hz stereo gives 16 × 44100 × 2 = 1,411,200, and × 0.75 =
                // 1,058,400 bps.
                bitrate = (long) (((long) 16 * sampleRate * channelCount) * 0.75);
            }
        }
        format.setString(MediaFormat.KEY_MIME, settings.mimeType);
        format.setInteger(MediaFormat.KEY_SAMPLE_RATE, sampleRate);
        format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, channelCount);
        // MediaFormat stores the bitrate as an int, so the long is narrowed here.
        format.setInteger(MediaFormat.KEY_BIT_RATE, (int) bitrate);
        if (MediaFormat.MIMETYPE_AUDIO_AAC.equalsIgnoreCase(settings.mimeType)) {
            // AAC Profile
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        }

        return TrackStatus.COMPRESSING;
    }

    /**
     * A value of -1 in channelCount or sampleRate, or Long.MIN_VALUE in bitrate, means unset, and
     * apply derives that value.
     */
    public static final class Target {

        /**
         * The number of channels in the audio track. {@link MediaFormat#KEY_CHANNEL_COUNT}
         */
        public int channelCount;

        /**
         * The audio sampling rate. {@link MediaFormat#KEY_SAMPLE_RATE}
         */
        public int sampleRate;

        /**
         * Bitrate of audio data in bits per second.
         */
        public long bitrate;

        /**
         * The MIME type of the output audio portion.
         */
        public String mimeType;
    }
}
