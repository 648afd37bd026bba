/*
 * Builds a player's renderers, wiring each one to the given handler and to the video, audio, text
 * and metadata relays.
 */
package app.player;

import android.os.Handler;

import androidx.media3.exoplayer.Renderer;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.metadata.MetadataOutput;
import androidx.media3.exoplayer.text.TextOutput;
import androidx.media3.exoplayer.video.VideoRendererEventListener;

public interface RendererFactory {
    Renderer[] createRenderers(Handler handler, VideoRendererEventListener videoListener,
            AudioRendererEventListener audioListener, TextOutput textListener,
            MetadataOutput metadataListener);
}
