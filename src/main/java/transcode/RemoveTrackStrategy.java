package transcode;

import android.media.MediaFormat;

import java.util.ArrayList;

import com.otaliastudios.transcoder.common.TrackStatus;

/**
 * The MediaFormat of this track will be ignored, media will never be written with this track.
 */
public final class RemoveTrackStrategy implements TrackStrategy {

    @Override
    public final TrackStatus apply(MediaFormat format, ArrayList<MediaFormat> tracks) {
        return TrackStatus.REMOVING;
    }
}
