package transcode;

import android.media.MediaFormat;

import java.util.ArrayList;

import com.otaliastudios.transcoder.common.TrackStatus;

/**
 * Strategy for track encoding.
 */
public interface TrackStrategy {

    /**
     * Apply a strategy on the input media format.
     * @param format to be encoded. Mutable.
     * @param tracks format array to be written to the encoder.
     * @return the possible value of TrackStatus.
     */
    TrackStatus apply(MediaFormat format, ArrayList<MediaFormat> tracks);
}
